/*
 * Drives the register screen's clicks by kind. For kind 0 the inputs go through ordered checks:
 * empty fields, nickname length, field lengths, e-mail format, then the qq.com domain. Each
 * failing check shows a toast and returns. It then reads PrefsStore's registration count and hands
 * one of three handlers to the dialog library. Kind 1 finishes the screen, and kind 2 opens the
 * login route before finishing.
 */
package com.telbenix.mihua.login

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import kotlinx.android.synthetic.main.activity_register.*

class RegisterClickListener(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when (kind) {
            0 -> {
                // The loading view doubles as a busy flag, and this cast smart-casts target for
                // the lines that follow.
                if ((target as RegisterActivity).loadingView.isShowing) {
                    return
                }
                val emailStr = target.email_et.text.toString().trim()
                val pwdStr = target.pwd_et.text.toString().trim()
                val nickStr = target.nick_et.text.toString().trim()

                if (TextUtils.isEmpty(emailStr) || TextUtils.isEmpty(pwdStr)) {
                    AppUtils.showToast("Email或密码为空!")

                    return
                }

                // Only a non-empty nickname longer than 25 characters is refused, so leaving it
                // blank is allowed.
                if (!TextUtils.isEmpty(nickStr) && nickStr.length > 25) {
                    AppUtils.showToast("您输入的昵称超过25个字符,请重新输入!")

                    return
                }

                // These are the same limits as the login check: at most 36 characters for each
                // field and at least 8 for the password.
                if (emailStr.length > 36 || pwdStr.length > 36 || pwdStr.length < 8) {
                    AppUtils.showToast("Email或密码长度不合法!")

                    return
                }

                val emailRegex = Regex("^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$")

                if (TextUtils.isEmpty(emailStr) || !emailRegex.matches(emailStr)) {
                    AppUtils.showToast("Email格式不正确!")
                    return
                }

                // This runs after the format test, so only well-formed addresses reach it.
                if (emailStr.endsWith("@qq.com")) {
                    AppUtils.showToast("暂不支持QQ邮箱注册,请改用其他邮箱,并确保真实有效!")
                    return
                }

                val registerCount = PrefsStore.getInstance().getRegisterDateCount()

                // The thresholds are tested from high to low: a count of 5 or more goes to
                // WeChatLaunchAction, 3 or 4 goes to RegisterSubmitAction, and 0 to 2 falls
                // through to RegisterDialogCallback.
                if (registerCount >= 5) {
                    val aboveFive = WeChatLaunchAction((target as RegisterActivity))
                    com.gsh.dialoglibrary.a(
                        target as RegisterActivity, App.getInstance().resources.getString(R.string.dialog_title), "您今天已经注册过多个账号,暂时不能注册,如有需要请明天再注册",
                        "联系客服", App.getInstance().resources.getString(R.string.search_cancel),
                        aboveFive
                    ).b()

                    return
                }

                // This branch asks for confirmation and carries the three inputs in
                // RegisterSubmitAction.
                if (registerCount > 2) {
                    val confirmAction = RegisterSubmitAction((target as RegisterActivity), emailStr, pwdStr, nickStr)

                    com.gsh.dialoglibrary.a(
                        target as RegisterActivity, App.getInstance().resources.getString(R.string.dialog_title), "您已经注册过多个账号了,确定还要再注册吗?",
                        App.getInstance().resources.getString(R.string.confirm),
                        App.getInstance().resources.getString(R.string.search_cancel),
                        confirmAction
                    ).b()

                    return
                }

                // Reached only when the count is 2 or less, and the callback carries the three
                // validated inputs.
                val callback = RegisterDialogCallback(
                    target,
                    emailStr, pwdStr, nickStr
                )

                // Null is passed for the second button label, unlike the two branches above.
                com.gsh.dialoglibrary.a(target, "温馨提示", "请确保邮箱真实有效,以方便以后密码找回",
                    target.getString(R.string.i_know),
                    null, callback).b()

            }
            1 -> (target as RegisterActivity).finish()
            // The login route is opened first, then this screen finishes.
            2 -> {
                ARouter.getInstance().build("/activity/login").navigation()
                (target as RegisterActivity).finish()
            }
            else -> throw NullPointerException()
        }

    }
}
