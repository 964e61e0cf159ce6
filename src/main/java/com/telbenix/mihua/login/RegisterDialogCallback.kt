package com.telbenix.mihua.login

import com.gsh.dialoglibrary.callback.DialogCallback

internal class RegisterDialogCallback(private val activity: RegisterActivity,private val userName: String,private val password: String,private val phone: String) : DialogCallback {
    override fun onCancel() {
        RegisterActivity.requestRegister(activity, userName, password, phone)
    }

    override fun onConfirm() {
        RegisterActivity.requestRegister(activity, userName, password, phone)
    }

}
