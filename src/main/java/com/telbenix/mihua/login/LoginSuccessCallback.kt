package com.telbenix.mihua.login

import com.telbenix.mihua.util.AppUtils

class LoginSuccessCallback(private val activity: LoginActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.finish()
        AppUtils.showToast("登录成功!")
    }
}
