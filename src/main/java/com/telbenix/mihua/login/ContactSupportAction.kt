/*
 * Dialog listener whose a() passes its activity to ForgetPwdActivity.copyEmailAndContact.
 */
package com.telbenix.mihua.login

class ContactSupportAction(private val activity: ForgetPwdActivity) : com.gsh.dialoglibrary.a.Listener {
    override fun a() {
        ForgetPwdActivity.copyEmailAndContact(activity)
    }

    override fun b() {


    }
}
