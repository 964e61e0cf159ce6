// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): shared builder.
package com.gsh.dialoglibrary;

import android.app.Activity;
import android.app.AlertDialog;

import com.gsh.dialoglibrary.callback.DialogCallback;

/** Builds the title/message dialog that every dialog of this package shows. */
final class Dialogs {
    private Dialogs() {
    }

    /**
     * A button is added only when its text is non-null; pressing it closes the dialog and runs its
     * action (the action may be null).
     */
    static AlertDialog create(Activity activity, String title, String message, String positive,
                              String negative, final Runnable onPositive, final Runnable onNegative,
                              boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (positive != null) {
            builder.setPositiveButton(positive, (dialog, which) -> {
                if (onPositive != null) {
                    onPositive.run();
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (onNegative != null) {
                    onNegative.run();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /** Shows the dialog unless its activity is already going away. */
    static void show(Activity activity, AlertDialog dialog) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    /** The positive-button action of callback: onPositive() then onConfirm(). */
    static Runnable positive(final DialogCallback callback) {
        return () -> {
            if (callback != null) {
                callback.onPositive();
                callback.onConfirm();
            }
        };
    }

    /** The negative-button action of callback: onNegative() then onCancel(). */
    static Runnable negative(final DialogCallback callback) {
        return () -> {
            if (callback != null) {
                callback.onNegative();
                callback.onCancel();
            }
        };
    }
}
