/*
 * Success callback that closes the LoginActivity and shows a login-success toast. The Int result
 * is not used.
 */
package com.telbenix.mihua.login

import com.telbenix.mihua.util.AppUtils

class LoginSuccessCallback(private val activity: LoginActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        activity.finish()
        AppUtils.showToast("登录成功!")
    }
}
