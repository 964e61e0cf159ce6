// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): simple dialog.
package com.gsh.dialoglibrary;

import android.app.Activity;
import android.app.AlertDialog;

import com.gsh.dialoglibrary.listener.OnDialogClickListener;

/** A title/message dialog reporting its buttons to an OnDialogClickListener. */
public class SimpleDialog {
    private final Activity activity;
    private final AlertDialog dialog;

    public SimpleDialog(Activity activity, String title, String message, String positive,
                        String negative, final OnDialogClickListener listener) {
        this.activity = activity;
        this.dialog = Dialogs.create(activity, title, message, positive, negative,
                () -> {
                    if (listener != null) {
                        listener.onPositive();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onNegative();
                    }
                }, true);
    }

    public void show() {
        Dialogs.show(activity, dialog);
    }
}
