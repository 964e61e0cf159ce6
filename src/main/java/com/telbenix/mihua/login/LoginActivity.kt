/*
 * Login screen that fills in the saved e-mail and wires its four clickable views to
 * LoginClickListener by kind code. It opts into EventBus and finishes itself when a
 * RegisterSuccessEvent arrives on the main thread. The companion autoLogin chooses between an
 * immediate success and a network fetch based on PrefsStore's new-install flag. The fetch result
 * goes to fetchHistoryLove, and errors go to LoginFailureCallback wrapping
 * LoginLoadFailedCallback.
 */
package com.telbenix.mihua.login

import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.util.PrefsStore
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/login")
class LoginActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun autoLogin(activity: LoginActivity) {
            // The private lazy viewModel is reachable because a companion object can read its
            // class's private members, and first access creates it.
            val viewModel = activity.viewModel
            val successCallback: (Int) -> Unit = LoginSuccessCallback(activity)
            val failCallback = LoginLoadFailedCallback(activity)

            val inst: PrefsStore = PrefsStore.getInstance()

            // When the install is not new, the success callback runs at once with 0 and no request
            // is made.
            if (!inst.isNewInstall()) {
                successCallback(DEFAULT_INT)
            } else {
                val email = inst.getEmail()
                // A missing saved e-mail becomes an empty string, so the fetch is started either
                // way.
                viewModel.doHttp(
                    FetchHistoryLoveCoroutine(email ?: ""),
                    { fetchHistoryLove(it, viewModel, successCallback) },
                    LoginFailureCallback(failCallback)
                )
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun usesEventBus() = true

    private val viewModel: LoginViewModel by lazy { getViewModel(LoginViewModel::class.java) }

    override fun initView() {
        var inst: PrefsStore = PrefsStore.getInstance()

        val email = inst.getEmail()

        if (!TextUtils.isEmpty(email)) {
            email_et.setText(email)
            // Once the e-mail is filled in, focus goes to the password field.
            pwd_et.requestFocus()
        }

        login_bt.setOnClickListener(LoginClickListener(DEFAULT_INT, this))
        register_tv.setOnClickListener(LoginClickListener(DEFAULT_INT + 1, this))
        login_forget_tv.setOnClickListener(LoginClickListener(DEFAULT_INT + 1 + 1, this))
        back_iv.setOnClickListener(LoginClickListener(DEFAULT_INT + 1 + 1 + 1, this))

    }

    /**
     * Registering from another screen finishes this login screen through this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: RegisterSuccessEvent) {
        this.finish()
    }

}
