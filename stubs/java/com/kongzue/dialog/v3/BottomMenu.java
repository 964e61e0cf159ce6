// Stand-in for com.kongzue.dialog (DialogV3, not served by any registry): bottom menu.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

/** A list of menu items at the bottom of the screen; a tap reports the item and closes the menu. */
public class BottomMenu extends BaseDialog {

    public static BottomMenu show(AppCompatActivity context, List<CharSequence> menuTextList,
                                  final OnMenuItemClickListener onMenuItemClickListener) {
        BottomMenu bottomMenu = new BottomMenu();
        final CharSequence[] items = menuTextList.toArray(new CharSequence[0]);
        bottomMenu.dialog = new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onClick(String.valueOf(items[which]), which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        Window window = bottomMenu.dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        if (!context.isFinishing() && !context.isDestroyed()) {
            bottomMenu.dialog.show();
        }
        return bottomMenu;
    }
}
