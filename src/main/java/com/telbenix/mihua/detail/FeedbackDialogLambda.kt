/*
 * Dismisses the activity's loading indicator, then shows a CustomDialog with the tips title, the
 * feed_back_msg text and a single i_know button whose listener does nothing.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.gsh.dialoglibrary.CustomDialog

internal class FeedbackDialogLambda(private val activity: VideoPlayActivity) : () -> Unit {
    override fun invoke() {
        activity.dismissLoading()
        // Any exception from building or showing the dialog is printed and swallowed, and the
        // loading indicator has already been dismissed in either case.
        try {
            CustomDialog(
                activity,
                App.app.resources.getString(R.string.tips),
                activity.getString(R.string.feed_back_msg),
                App.app.resources.getString(R.string.i_know),
                null,
                FeedbackDialogListener()
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
