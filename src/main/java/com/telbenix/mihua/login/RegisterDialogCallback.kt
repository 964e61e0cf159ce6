/*
 * Dialog callback that makes both confirm and cancel repeat RegisterActivity.requestRegister with
 * the captured email, password and nickname.
 */
package com.telbenix.mihua.login

import com.gsh.dialoglibrary.callback.DialogCallback

internal class RegisterDialogCallback(private val activity: RegisterActivity,private val email: String,private val password: String,private val nickname: String) : DialogCallback {
    override fun onCancel() {
        RegisterActivity.requestRegister(activity, email, password, nickname)
    }

    override fun onConfirm() {
        RegisterActivity.requestRegister(activity, email, password, nickname)
    }

}
