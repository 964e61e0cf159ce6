/*
 * Error consumer for the registration request that hides the loading view and branches on the
 * throwable's message. Only the exact daily API quota message leads to the success path. That path
 * saves the account locally as a LoginBean and in PrefsStore, shows a registration-success toast
 * and finishes the activity.
 */
package com.telbenix.mihua.login

import android.util.Log
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.LoginBean
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.functions.Consumer

class RegisterErrorConsumer(private val activity: RegisterActivity, private val email: String, private val password: String?, private val nickname: String?) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val loadingView = activity.findViewById<LoadingProgress>(R.id.loadingView)
        loadingView.hide()
        // Any other message, including null, shows the network-error toast and leaves the activity
        // open. Both paths log the message afterwards.
        if (throwable.message != null && "The daily quota of API calls is exceeded." == throwable.message) {
            activity?.let { it ->
                val bean = LoginBean()
                bean.setEmail(email)
                bean.setPwd(password)
                bean.setNick(nickname)
                PrefsStore.getInstance().saveLoginBean(bean, 0)
                AppUtils.showToast("注册成功!")
                PrefsStore.getInstance().setEmail(email)
                PrefsStore.getInstance().setExtraValue(password)
                PrefsStore.getInstance().setNick(nickname)
                it.finish()
            }
        } else {
            AppUtils.showToast("网络异常,请重试!")
        }
        Log.d("MainActivity", "获取数据失败：" + throwable.message)
    }
}
