/*
 * Handles the billing library's consume result. On success it extends the stored VIP expiry by the
 * bought period and saves it in seconds through the purchase handler. Otherwise it posts a
 * consumer_failed error to the handler's thread.
 */
package com.telbenix.mihua.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import java.util.Calendar

class ConsumeResponseListener(val helper: GooglePayUtils.PurchaseHandler, val callback: GooglePayUtils.BillingCallback?, val subscriptionType: Int) : com.android.billingclient.api.ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val prefs1 = PrefsStore.get()
            // vipTime is stored in seconds, so it is scaled to milliseconds here; a positive
            // result is time still left on the current subscription.
            val now = prefs1.vipTime * 1000L - System.currentTimeMillis()
            val calendar = Calendar.getInstance()
            val timeNow = calendar.timeInMillis
            // Subscription length in months; each month counts as 31 days
            val months = when (subscriptionType) {
                0 -> 12
                1 -> 6
                2 -> 3
                else -> 1
            }
            // For example, type 1 gives 6 × 2678400000 = 16070400000 ms from now; if 10 days were
            // left, they are added on top, so unused time is kept.
            var newTime = timeNow + months * 2678400000L
            if (now > 0) {
                newTime += now
            }
            helper.saveVipTime(newTime/1000, callback)
        } else {
            helper.handler?.post {
                callback?.onError("consumer_failed")
            }
        }
    }
}
