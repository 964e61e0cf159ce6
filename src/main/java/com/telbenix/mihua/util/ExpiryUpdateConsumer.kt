/*
 * Success step after a new VIP expiry is saved: it queues onRetry(2) on the handler through
 * CompleteCallbackRunnable, stores the expiry locally and broadcasts PaySuccessEvent.
 */
package com.telbenix.mihua.util

import cn.leancloud.AVObject
import com.telbenix.mihua.my.PaySuccessEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class ExpiryUpdateConsumer<T>(private val billing: GooglePayUtils.PurchaseHandler,
                              internal val callback: GooglePayUtils.BillingCallback?,
                              private val expiryTime: Long) : Consumer<T> {

    override fun accept(t: T) {

        val user = t as AVObject
        billing.handler?.post(CompleteCallbackRunnable(this))
        PrefsStore.get().vipTime = expiryTime
        EventBus.getDefault().post(PaySuccessEvent())
    }
}
