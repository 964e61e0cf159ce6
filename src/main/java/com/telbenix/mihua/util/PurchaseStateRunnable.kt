/*
 * Runnable that reports an unhandled purchase state to the callback as an error message containing
 * that state.
 */
package com.telbenix.mihua.util

import com.android.billingclient.api.Purchase

class PurchaseStateRunnable(internal val callback: GooglePayUtils.BillingCallback?, val purchase: Purchase) : Runnable {
    override fun run() {
        callback?.onError("handlePurchase purchaseState="+purchase.purchaseState)
    }

}
