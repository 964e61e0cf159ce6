/*
 * RxJava error consumer for the forgot-password request. It hides the activity's loading view and
 * shows a network-error toast, without using the throwable.
 */
package com.telbenix.mihua.login

import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.functions.Consumer

class ForgetPwdErrorConsumer(private val activity: ForgetPwdActivity) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        activity?.let {
            val loadingView = it.findViewById<LoadingProgress>(R.id.loadingView)
            loadingView.hide()
            AppUtils.showToast("网络异常,请重试!")
        }
    }
}
