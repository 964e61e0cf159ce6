// Stand-in for the com.gsh.dialoglibrary dialogs (not served by any registry): button callback.
package com.gsh.dialoglibrary.callback;

/**
 * Button callback of the dialogs. Implementers override either onPositive/onNegative or
 * onConfirm/onCancel: the positive button calls onPositive() then onConfirm(), the negative
 * button onNegative() then onCancel(), and the ones not overridden do nothing.
 */
public interface DialogCallback {
    default void onPositive() {
    }

    default void onNegative() {
    }

    default void onConfirm() {
    }

    default void onCancel() {
    }
}
