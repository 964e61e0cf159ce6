/*
 * Handles a registration result. It always hides the loading view first. On a non-null AVObject it
 * records the register date, stores the email, password, nickname and the object's id in
 * PrefsStore, posts RegisterSuccessEvent and finishes the activity. A null result only shows a
 * network-error toast.
 */
package com.telbenix.mihua.login

import cn.leancloud.AVObject
import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class RegisterSuccessConsumer<T>(private val activity: RegisterActivity, private val email: String, private val password: String, private val nickname: String) : Consumer<T> {
    override fun accept(t: T) {
        // A null result passes this cast, but a non-null value that is not an AVObject throws
        // ClassCastException.
        val avObject = t as AVObject?
        activity.findViewById<LoadingProgress>(R.id.loadingView).hide()
        if (avObject != null) {
            PrefsStore.getInstance().recordRegisterDate()
            AppUtils.showToast("注册成功!")
            PrefsStore.getInstance().setEmail(email)
            PrefsStore.getInstance().setExtraValue(password)
            PrefsStore.getInstance().setNick(nickname)
            PrefsStore.getInstance().setLoginId(avObject.objectId)
            EventBus.getDefault().post(RegisterSuccessEvent())
            activity.finish()
        } else {
            AppUtils.showToast("网络异常,请重试!")
        }
    }
}
