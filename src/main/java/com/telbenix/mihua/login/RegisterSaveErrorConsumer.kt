/*
 * Rx consumer that ignores the value it receives: it hides the activity's loading view and shows a
 * network-error retry toast.
 */
package com.telbenix.mihua.login

import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.functions.Consumer

internal class RegisterSaveErrorConsumer<T>(private val activity: RegisterActivity) : Consumer<T> {
    override fun accept(t: T) {
        activity.findViewById<LoadingProgress>(R.id.loadingView).hide()
        AppUtils.showToast("网络异常,请重试!")
    }
}
