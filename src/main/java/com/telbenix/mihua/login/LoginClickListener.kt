/*
 * Handles the login screen's clicks according to kind. Kind 0 validates the e-mail and password,
 * shows the loading view and looks the e-mail up in the Login table. It passes the rows, together
 * with the typed password, to LoginQueryConsumer, and sends failures to LoginErrorConsumer. Kinds
 * 1 and 2 open the register and forgot-password routes and then finish the login activity. Kind 3
 * only finishes it.
 */
package com.telbenix.mihua.login

import android.text.TextUtils
import android.view.View
import cn.leancloud.AVObject
import cn.leancloud.AVQuery
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenix.mihua.util.AppUtils
import kotlinx.android.synthetic.main.activity_login.*

class LoginClickListener(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (kind) {
            0 -> {
                val activity = target as LoginActivity
                // While the loading view is up, a lookup is pending, so this tap is dropped.
                if (activity.loadingView.isShowing) {
                    return
                }

                // After the cast above, target is smart-cast to LoginActivity, so its synthetic
                // views are read directly.
                val emailStr = target.email_et.text.toString().trim()
                val pwdStr = target.pwd_et.text.toString().trim()

                if (TextUtils.isEmpty(emailStr) || TextUtils.isEmpty(pwdStr)) {
                    AppUtils.showToast("Email或密码为空!")

                    return
                }

                // Both fields are capped at 36 characters and the password needs at least 8, so a
                // 7-character password is rejected while one of 8 to 36 passes.
                if (emailStr.length > 36 || pwdStr.length > 36 || pwdStr.length < 8) {
                    AppUtils.showToast("Email或密码长度不合法!")

                    return
                }

                val emailRegex = Regex("^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$")

                if (TextUtils.isEmpty(emailStr) || !emailRegex.matches(emailStr)) {
                    AppUtils.showToast("Email格式不正确!")

                    return
                }

                // The loading view is shown only after every check passes, so a rejected input
                // never leaves it visible.
                activity.loadingView.show()

                val disposable = AVQuery<AVObject>("Login")
                    .whereEqualTo("email", emailStr)
                    .findInBackground()
                    .subscribe(
                        LoginQueryConsumer(
                            activity, pwdStr,
                            emailStr
                        ), LoginErrorConsumer(
                            activity
                        )
                    )
                disposable.isDisposed
            }
            1 -> {
                // navigation() is requested before finish(), so the next screen starts while this
                // activity is still alive.
                ARouter.getInstance().build("/activity/register").navigation()
                (target as LoginActivity).finish()
            }
            2 -> {
                ARouter.getInstance().build("/activity/forget").navigation()
                (target as LoginActivity).finish()
            }
            3 -> {
                (target as LoginActivity).finish()
            }
            else -> throw NullPointerException()
        }

    }
}
