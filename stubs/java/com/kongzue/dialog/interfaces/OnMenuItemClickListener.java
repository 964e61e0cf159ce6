// Stand-in for com.kongzue.dialog (DialogV3, not served by any registry): menu item listener.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
