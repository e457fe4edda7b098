// Stand-in for androidx.core's ViewCompat API implementation.
package unnamed;

import android.view.View;

public final class ViewApiImpl {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
