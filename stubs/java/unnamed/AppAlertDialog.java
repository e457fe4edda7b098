// Stand-in for AppCompat's AlertDialog, over android.app.AlertDialog; controller.positiveButton is the shown dialog's positive button.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

public final class AppAlertDialog extends AlertDialog {
    public final Controller controller = new Controller();

    public AppAlertDialog(Context context, DialogBuilder.Params params) {
        super(context);
        setTitle(params.title);
        setMessage(params.message);
        setView(params.view);
        setButton(BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        setButton(BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
    }

    @Override
    public final void show() {
        super.show();
        controller.positiveButton = getButton(BUTTON_POSITIVE);
    }

    /**
     * Keeps only the positive button, unlike AppCompat's AlertController, which also holds the
     * negative and neutral ones.
     */
    public static final class Controller {
        public Button positiveButton;
    }
}
