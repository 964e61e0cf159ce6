// Stand-in for com.kongzue.dialog (DialogV3, not served by any registry): button listener.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/** Returning true keeps the dialog open; false lets the button dismiss it. */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
