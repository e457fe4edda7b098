// Stand-in for AppCompat's AlertDialog.Builder: the params that MainActivity fills, and create().
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class DialogBuilder {
    public final Context context;
    public final Params params = new Params();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final AppAlertDialog create() {
        return new AppAlertDialog(context, params);
    }

    public static final class Params {
        public CharSequence title;
        public CharSequence message;
        public View view;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
    }
}
