/*
 * Singleton Runnable that, when run, looks up the email_already_ok string resource and shows it as
 * a toast.
 */
package com.telbenix.mihua.login

import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils

object EmailAlreadyOkNotifier:Runnable {
    override fun run() {
        val msg = App.app.resources.getString(R.string.email_already_ok)
        AppUtils.showToast(msg)
    }
}
