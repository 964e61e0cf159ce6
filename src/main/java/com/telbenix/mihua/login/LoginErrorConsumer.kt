/*
 * RxJava error consumer for the login query. It hides the LoginActivity's loading view, shows a
 * network-error toast and logs the throwable's message under the MainActivity tag.
 */
package com.telbenix.mihua.login

import android.util.Log
import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.functions.Consumer

class LoginErrorConsumer(private val activity: LoginActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val loadingView = activity.findViewById<LoadingProgress>(R.id.loadingView)
        loadingView.hide()
        AppUtils.showToast("网络异常,请重试!")
        Log.d("MainActivity", "获取数据失败：" + throwable.message)
    }
}
