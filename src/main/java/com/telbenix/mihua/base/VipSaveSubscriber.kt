/*
 * Handles a successful vipTime upload by notifying the activity, storing the time in PrefsStore
 * and announcing success by toast and PaySuccessEvent.
 */
package com.telbenix.mihua.base

import cn.leancloud.AVObject
import com.telbenix.mihua.R
import com.telbenix.mihua.my.PaySuccessEvent
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class VipSaveSubscriber<T>(
    private val baseActivity: BaseActivity,
    private val vipTime: Long
) : Consumer<T> {
    override fun accept(avObject: T) {
        val activity = baseActivity
        // The cast only checks the type; the saved object is not read afterwards.
        avObject as AVObject
        activity.onPayDone()
        PrefsStore.Companion.getInstance().vipTime = vipTime
        AppUtils.showToast(activity.getString(R.string.pay_success))
        EventBus.getDefault().post(PaySuccessEvent())
    }
}
