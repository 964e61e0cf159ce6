/*
 * Handles a failed vipTime upload: onPayDone runs and the VIP time is stored locally first, then
 * the error message decides between another network-error dialog and a success toast.
 */
package com.telbenix.mihua.base

import com.telbenix.mihua.R
import com.telbenix.mihua.my.PaySuccessEvent
import com.telbenix.mihua.util.AppUtils
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

internal class VipSaveErrorSubscriber<T>(
    private val baseActivity: BaseActivity,
    private val vipTime: Long
) : Consumer<T> {
    override fun accept(throwable: T) {
        val activity = baseActivity
        // The cast throws ClassCastException if the emitted value is not a Throwable.
        throwable as Throwable
        activity.onPayDone()
        BaseActivity.Companion.saveVipLocally(activity, vipTime)
        // Only the exact daily-quota message counts as success; a null or any other message
        // reopens the retry dialog.
        if (throwable.message == null ||
            "The daily quota of API calls is exceeded." != throwable.message
        ) {
            BaseActivity.Companion.showNetErrorDialog(baseActivity, vipTime)
        } else {
            AppUtils.showToast(activity.getString(R.string.pay_success))
            EventBus.getDefault().post(PaySuccessEvent())
        }
    }
}
