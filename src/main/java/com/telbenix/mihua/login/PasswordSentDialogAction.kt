/*
 * Dialog listener that acts like ContactSupportAction: a() calls
 * ForgetPwdActivity.copyEmailAndContact.
 */
package com.telbenix.mihua.login

class PasswordSentDialogAction(private val activity: ForgetPwdActivity) : com.gsh.dialoglibrary.a.Listener {
    override fun a() {
        ForgetPwdActivity.copyEmailAndContact(activity)
    }

    override fun b() {

    }

}
