// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): custom dialog.
package com.gsh.dialoglibrary;

import android.app.Activity;
import android.app.AlertDialog;

/** A title/message dialog reporting its buttons to a CustomDialog.OnDialogListener. */
public class CustomDialog {

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private final AlertDialog dialog;

    public CustomDialog(Activity activity, String title, String message, String positive,
                        String negative, final OnDialogListener listener) {
        this.activity = activity;
        this.dialog = Dialogs.create(activity, title, message, positive, negative,
                () -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }, true);
    }

    public void show() {
        Dialogs.show(activity, dialog);
    }
}
