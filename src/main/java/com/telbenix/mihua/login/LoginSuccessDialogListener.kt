/*
 * Dialog button listener that closes the LoginActivity and shows a login-success toast when
 * clicked. onClick then returns false.
 */
package com.telbenix.mihua.login

import android.view.View
import com.telbenix.mihua.util.AppUtils
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog

class LoginSuccessDialogListener(private val activity: LoginActivity) : OnDialogButtonClickListener {
    override fun onClick(dialog: BaseDialog?, v: View?): Boolean {
        activity.finish()
        AppUtils.showToast("登录成功!")
        return false
    }
}
