/*
 * Maps a lifecycle state to an event by ordinal: 1 gives ON_CREATE, 2 gives ON_START, 3 gives
 * ON_RESUME, and every other ordinal gives null.
 */
package unnamed;

public final class LifecycleEventMapper {
    public static LifecycleEvent toLifecycleEvent(LifecycleState state) {
        NullChecks.checkNotNullParameter(state, "state");
        int ordinal = state.ordinal();
        if (ordinal == 1) {
            return LifecycleEvent.ON_CREATE;
        }
        if (ordinal == 2) {
            return LifecycleEvent.ON_START;
        }
        if (ordinal != 3) {
            return null;
        }
        return LifecycleEvent.ON_RESUME;
    }
}
