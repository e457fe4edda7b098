// Stand-in for androidx.lifecycle's ProcessLifecycleOwner: its counts and its registry.
package unnamed;

public final class AppLifecycleOwner {
    public final Registry registry = new Registry();
    public int resumedCount;
    public int startedCount;
    public boolean pauseSent = true;
    public boolean stopSent = true;

    public static final class Registry {
        public LifecycleEvent lastEvent;

        /**
         * Only records the event, unlike androidx, whose registry moves its state and tells its
         * observers.
         */
        public final void handleLifecycleEvent(LifecycleEvent event) {
            lastEvent = event;
        }
    }
}
