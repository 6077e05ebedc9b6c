/*
 * Keeps one lazily built Dialog per instance and reuses it across show and hide calls. The Context
 * passed in is kept to build both the dialog and its ProgressBar.
 */
package miritro.quixange.user.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A non-cancelable dialog with a spinning progress bar, shown while a request runs. The dialog is
 * built on the first show().
 */
public class LoadingIndicator {

    private final Context context;
    private Dialog dialog;

    public LoadingIndicator(Context context) {
        this.context = context;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Because of the isShowing checks, repeated show or hide calls do nothing extra. A hide
        // before any show does nothing, since dialog is still null.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
