/*
 * Dispatches clicks on the forgot-password screen by the kind given at construction, casting
 * target to ForgetPwdActivity in each branch. Kind 0 validates the typed e-mail, shows the loading
 * view and queries the Login table for it. Rows go to EmailQueryConsumer and failures go to
 * ForgetPwdErrorConsumer. Kind 1 hands ContactSupportAction to the dialog library, and kind 2
 * finishes the activity.
 */
package com.telbenix.mihua.login

import android.text.TextUtils
import android.view.View
import cn.leancloud.AVObject
import cn.leancloud.AVQuery
import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import kotlinx.android.synthetic.main.activity_forget.*

class ForgetPwdClickListener(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when(kind) {
            0 -> {
                val activity=  target as ForgetPwdActivity
                // A visible loading view means a query is already in flight, so a repeated tap is
                // ignored instead of starting a second query.
                if (activity.loadingView.isShowing) {
                    return
                }

                val emailStr = activity.email_et.text.toString().trim()

                if (TextUtils.isEmpty(emailStr)) {
                    AppUtils.showToast("Email为空!")

                    return
                }

                // The limit here is 50 characters, while the login and register checks use 36.
                if (emailStr.length > 50) {
                    AppUtils.showToast("Email长度不合法!")

                    return
                }

                val emailRegex = Regex("^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$")

                if (TextUtils.isEmpty(emailStr) || !emailRegex.matches(emailStr)) {
                    AppUtils.showToast("Email格式不正确!")

                    return
                }

                // The loading view is shown before the query starts, so the guard above blocks
                // further taps until it is hidden again.
                activity.loadingView.show()

                val disposable = AVQuery<AVObject>("Login")
                    .whereEqualTo("email", emailStr)
                    .findInBackground()
                    .subscribe(
                        EmailQueryConsumer(
                            activity,
                            emailStr
                        ), ForgetPwdErrorConsumer(
                            activity
                        )
                    )
                disposable.isDisposed
            }
            1 -> {
                val activity=  target as ForgetPwdActivity
                com.gsh.dialoglibrary.a(
                    activity, activity.getString(R.string.tips), "发送邮件找回密码",
                    "确定", "取消",
                    ContactSupportAction(activity)
                ).b()
            }
            2 -> {
                val activity=  target as ForgetPwdActivity
                activity.finish()
            }
            else -> throw NullPointerException()
        }

    }
}
