// Stand-in for androidx.core's ActivityCompat: its flags.
package unnamed;

public final class ActivityHelper {
    public static int flags;
}
