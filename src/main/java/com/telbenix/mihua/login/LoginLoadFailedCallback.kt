package com.telbenix.mihua.login

import com.telbenix.mihua.R

class LoginLoadFailedCallback(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.run {
            val retry = { autoLogin() }
            val warning = com.kongzue.dialog.c.f_2.y(
                activity,
                getString(R.string.dialog_title),
                "获取您的观看历史和播单失败,请重试",
                getString(R.string.confirm),
                getString(R.string.cancel)
            )
            warning.w { _, _ ->
                retry()
                false
            }
            warning.v { _, _ ->
                finish()
                false
            }

        }
    }
}
