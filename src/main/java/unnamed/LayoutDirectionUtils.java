/*
 * Static helper that returns the layout direction held by a Configuration.
 */
package unnamed;

import android.content.res.Configuration;

public abstract class LayoutDirectionUtils {
    public static int layoutDirectionOf(Configuration configuration) {
        return configuration.getLayoutDirection();
    }
}
