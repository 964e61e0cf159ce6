// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): confirm dialog.
package com.gsh.dialoglibrary;

import android.app.Activity;
import android.app.AlertDialog;

/** A title/message dialog reporting its buttons to a ConfirmDialog.Callback. */
public class ConfirmDialog {

    public interface Callback {
        void onPositiveClick();

        void onNegativeClick();
    }

    private final Activity activity;
    private final AlertDialog dialog;

    public ConfirmDialog(Activity activity, String title, String message, String positive,
                         String negative, final Callback callback) {
        this.activity = activity;
        this.dialog = Dialogs.create(activity, title, message, positive, negative,
                () -> {
                    if (callback != null) {
                        callback.onPositiveClick();
                    }
                },
                () -> {
                    if (callback != null) {
                        callback.onNegativeClick();
                    }
                }, true);
    }

    public void show() {
        Dialogs.show(activity, dialog);
    }
}
