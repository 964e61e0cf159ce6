/*
 * Listener whose a() passes the captured email, password and nickname to
 * RegisterActivity.requestRegister. Its b() does nothing.
 */
package com.telbenix.mihua.login

class RegisterSubmitAction(private val activity: RegisterActivity, private val email: String, private val password: String, private val nickname: String) : com.gsh.dialoglibrary.a.Listener {
    override fun a() {
        RegisterActivity.requestRegister(activity, email, password, nickname)
    }


    override fun b() {
    }
}
