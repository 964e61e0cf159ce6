/*
 * Dialog listener whose confirm and cancel handlers both do nothing.
 */
package com.telbenix.mihua.detail

import com.gsh.dialoglibrary.CustomDialog

internal class FeedbackDialogListener : CustomDialog.OnDialogListener {
    override fun onConfirm() {}

    override fun onCancel() {}
}
