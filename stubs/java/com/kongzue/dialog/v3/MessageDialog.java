// Stand-in for com.kongzue.dialog (DialogV3, not served by any registry): message dialog.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A title/message dialog shown at once by show(). Its listeners may be set after showing; a
 * listener returning true keeps the dialog open, false (or no listener) dismisses it.
 */
public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;

    public static MessageDialog show(AppCompatActivity context, CharSequence title,
                                     CharSequence message, CharSequence okButton) {
        return show(context, title, message, okButton, null);
    }

    /** An empty okButton text shows the platform "OK"; a null cancelButton shows no cancel button. */
    public static MessageDialog show(AppCompatActivity context, CharSequence title,
                                     CharSequence message, CharSequence okButton,
                                     CharSequence cancelButton) {
        MessageDialog messageDialog = new MessageDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(okButton)
                        ? context.getString(android.R.string.ok) : okButton, null);
        if (cancelButton != null) {
            builder.setNegativeButton(cancelButton, null);
        }
        messageDialog.dialog = builder.create();
        if (!context.isFinishing() && !context.isDestroyed()) {
            messageDialog.dialog.show();
            messageDialog.bind(DialogInterface.BUTTON_POSITIVE, true);
            messageDialog.bind(DialogInterface.BUTTON_NEGATIVE, false);
        }
        return messageDialog;
    }

    /** Replaces the button's auto-dismiss with the listener call. */
    private void bind(int which, final boolean ok) {
        Button button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener((View v) -> {
                OnDialogButtonClickListener listener =
                        ok ? onOkButtonClickListener : onCancelButtonClickListener;
                if (listener == null || !listener.onClick(this, v)) {
                    doDismiss();
                }
            });
        }
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }
}
