package com.telbenix.mihua.login

class RegisterSubmitAction(private val activity: RegisterActivity, private val email: String, private val password: String, private val nickname: String) : com.gsh.dialoglibrary.a.a_2 {
    override fun a() {
        activity.requestRegister(email, password, nickname)
    }


    override fun b() {
    }
}
