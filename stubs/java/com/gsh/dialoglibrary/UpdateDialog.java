// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): update prompt.
package com.gsh.dialoglibrary;

import android.app.Activity;
import android.app.AlertDialog;

import com.gsh.dialoglibrary.callback.DialogCallback;

/** An update prompt; a forced update passes cancelable = false so only the buttons close it. */
public class UpdateDialog {
    private final Activity activity;
    private final AlertDialog dialog;

    public UpdateDialog(Activity activity, String title, String message, String positive,
                        String negative, DialogCallback callback, boolean cancelable) {
        this.activity = activity;
        this.dialog = Dialogs.create(activity, title, message, positive, negative,
                Dialogs.positive(callback), Dialogs.negative(callback), cancelable);
    }

    public void show() {
        Dialogs.show(activity, dialog);
    }
}
