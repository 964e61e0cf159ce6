// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): the two-button
// dialog whose real class name is unknown (kept as the obfuscated `a`).
package com.gsh.dialoglibrary;

import android.app.Activity;
import android.app.AlertDialog;

import com.gsh.dialoglibrary.callback.DialogCallback;

/** A title/message dialog with up to two buttons; b() shows it and a() dismisses it. */
public class a {

    /** Button callbacks: a() for the positive button, b() for the negative one. */
    public interface Listener {
        void a();

        void b();
    }

    private final Activity activity;
    private final AlertDialog dialog;

    public a(Activity activity, String title, String message, String positive, String negative,
             final Listener listener) {
        this.activity = activity;
        this.dialog = Dialogs.create(activity, title, message, positive, negative,
                () -> {
                    if (listener != null) {
                        listener.a();
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.b();
                    }
                }, true);
    }

    public a(Activity activity, String title, String message, String positive, String negative,
             final DialogCallback callback) {
        this.activity = activity;
        this.dialog = Dialogs.create(activity, title, message, positive, negative,
                Dialogs.positive(callback), Dialogs.negative(callback), true);
    }

    /** Dismisses the dialog if it is showing. */
    public void a() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Shows the dialog. */
    public void b() {
        Dialogs.show(activity, dialog);
    }
}
