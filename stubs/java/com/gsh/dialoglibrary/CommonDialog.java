// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): only the listener
// type of the common dialog is used by the app.
package com.gsh.dialoglibrary;

public class CommonDialog {

    public interface OnDialogListener {
        void onPositive();

        void onNegative();
    }
}
