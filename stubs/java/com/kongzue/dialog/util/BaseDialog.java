// Stand-in for com.kongzue.dialog (DialogV3, not served by any registry): dialog base class.
package com.kongzue.dialog.util;

import android.app.AlertDialog;

/** Base of the dialogs; holds the platform dialog that is shown. */
public abstract class BaseDialog {
    protected AlertDialog dialog;

    /** Closes the dialog if it is showing. */
    protected void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
