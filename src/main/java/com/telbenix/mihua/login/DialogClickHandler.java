/*
 * Handles a dialog button click in one of two ways chosen by kind. Kind 0 runs target as a Kotlin
 * no-argument function. Kind 1 treats target as the LoginActivity and opens a follow-up message
 * dialog with the dialog_title resource as its title, wired to LoginSuccessDialogListener. Both
 * branches return false from the click.
 */
package com.telbenix.mihua.login;

import android.view.View;

import com.telbenix.mihua.R;

public final class DialogClickHandler implements com.kongzue.dialog.interfaces.OnDialogButtonClickListener {
    /**
     * Read on every click to pick the branch, so it decides what type target must be; any value
     * other than 0 or 1 throws a NullPointerException through throw null.
     */
    public final int kind;
    public final Object target;

    @Override
    public final boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View view) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            // Tells the user that watch history and playlists need a new login
            LoginActivity activity = (LoginActivity) this.target;
            com.kongzue.dialog.v3.MessageDialog messageDialog = com.kongzue.dialog.v3.MessageDialog.show(activity, activity.getString(R.string.dialog_title),
                    "\u5982\u679c\u4e4b\u540e\u9700\u8981\u83b7\u53d6\u60a8\u7684\u89c2\u770b\u5386\u53f2\u548c\u64ad\u5355,\u60a8\u9700\u8981\u91cd\u65b0\u767b\u5f55",
                    "");
            // Makes the dialog not cancelable, so the user answers the message through its
            // buttons, where the OK listener is attached.
            messageDialog.setCancelable(false);
            messageDialog.setOnOkButtonClickListener(new LoginSuccessDialogListener(activity));
            return false;
        }
        ((kotlin.jvm.functions.Function0) this.target).invoke();
        return false;
    }

    public DialogClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
