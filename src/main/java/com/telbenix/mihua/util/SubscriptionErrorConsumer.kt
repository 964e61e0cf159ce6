/*
 * Error step after saving a new VIP expiry fails: it still stores the expiry locally. It then
 * reports onRetry(2) and PaySuccessEvent only when the error is the daily API quota message, and
 * onRetry(1) for any other error.
 */
package com.telbenix.mihua.util

import com.telbenix.mihua.my.PaySuccessEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class SubscriptionErrorConsumer<T>(private val billing: GooglePayUtils.PurchaseHandler,
                                   private val time: Long, private val callback: GooglePayUtils.BillingCallback?): Consumer<T> {
    @Throws(Exception::class)
    override fun accept(t: T) {
        val e = t as Throwable
        billing.updateLocalVip(time)

        // Only an exact match of this message counts as the quota case.
        if (e.message != null && "The daily quota of API calls is exceeded." == e.message) {
            billing.handler?.post { callback?.onRetry(2) }
            EventBus.getDefault().post(PaySuccessEvent())
        } else {
            billing.handler?.post { callback?.onRetry(1) }
        }

    }
}
