/*
 * Registration screen whose three views send their clicks to RegisterClickListener with kinds 0 to
 * 2. The companion requestRegister shows the loading view and queries the Login table for the
 * e-mail. EmailExistenceChecker creates the account when no row is found. RegisterErrorConsumer
 * receives a query failure along with all three inputs.
 */
package com.telbenix.mihua.login

import cn.leancloud.AVObject
import cn.leancloud.AVQuery
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import kotlinx.android.synthetic.main.activity_register.*

@Route(path = "/activity/register")
class RegisterActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun requestRegister(activity: RegisterActivity, emailStr: String, pwdStr: String, nickStr: String) {
            // The loading view is shown before the query, and EmailExistenceChecker hides it when
            // the address is already taken.
            activity.loadingView.show()

            val disposable = AVQuery<AVObject>("Login")
                .whereEqualTo("email", emailStr)
                .findInBackground()
                .subscribe(EmailExistenceChecker(
                    activity,
                    emailStr, pwdStr, nickStr
                ), RegisterErrorConsumer(
                    activity,
                    emailStr, pwdStr, nickStr
                )
                )
            disposable.isDisposed
        }
    }

    override fun getLayoutId() = R.layout.activity_register

    override fun initView() {
        register_bt.setOnClickListener(RegisterClickListener(DEFAULT_INT, this))
        back_iv.setOnClickListener(RegisterClickListener(DEFAULT_INT + 1, this))
        login_tv.setOnClickListener(RegisterClickListener(DEFAULT_INT + 1 + 1, this))
    }

}
