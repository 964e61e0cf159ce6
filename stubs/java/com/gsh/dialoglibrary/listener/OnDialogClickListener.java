// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): button listener.
package com.gsh.dialoglibrary.listener;

public interface OnDialogClickListener {
    void onPositive();

    void onNegative();
}
