package com.telbenix.mihua.login

class ForgetPwdRefreshAction(private val activity: ForgetPwdActivity) : com.gsh.dialoglibrary.a.a_2 {
    override fun a() {
        activity.copyEmailToClipboard()
    }

    override fun b() {

    }

}
