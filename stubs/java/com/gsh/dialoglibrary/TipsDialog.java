// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): tips dialog.
package com.gsh.dialoglibrary;

import android.app.Activity;
import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A title/message dialog whose positive button runs the given action. */
public class TipsDialog {
    private final Activity activity;
    private final AlertDialog dialog;

    public TipsDialog(Activity activity, String title, String message, String positive,
                      String negative, final Function0<Unit> onPositive) {
        this.activity = activity;
        this.dialog = Dialogs.create(activity, title, message, positive, negative,
                () -> {
                    if (onPositive != null) {
                        onPositive.invoke();
                    }
                }, null, true);
    }

    public void show() {
        Dialogs.show(activity, dialog);
    }
}
