/*
 * Callback for when loading the user's watch history and playlists fails. It shows a MessageDialog
 * with confirm and cancel buttons.
 */
package com.telbenix.mihua.login

import com.telbenix.mihua.R

class LoginLoadFailedCallback(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.run {
            val retry = { LoginActivity.autoLogin(activity) }
            val warning = com.kongzue.dialog.v3.MessageDialog.show(
                activity,
                getString(R.string.dialog_title),
                "获取您的观看历史和播单失败,请重试",
                getString(R.string.confirm),
                getString(R.string.cancel)
            )
            // Confirm runs LoginActivity.autoLogin again for the same activity. Cancel is handed
            // to DialogClickHandler with code 1.
            warning.setOnOkButtonClickListener { _, _ ->
                retry()
                false
            }
            warning.setOnCancelButtonClickListener(DialogClickHandler(1, activity))

        }
    }
}
