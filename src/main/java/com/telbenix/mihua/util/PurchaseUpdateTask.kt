/*
 * Reports a failed purchase update to the handler's callback as onError with "onPurchasesUpdated"
 * followed by the response code, e.g. "onPurchasesUpdated6".
 */
package com.telbenix.mihua.util

import com.android.billingclient.api.BillingResult
import com.telbenix.mihua.util.GooglePayUtils.PurchaseHandler

class PurchaseUpdateTask(private val listener: PurchaseHandler, private val billingResult: BillingResult) : Runnable {
   public override fun run() {
      val callback = listener.callback
      if (callback != null) {
         callback.onError("onPurchasesUpdated" + billingResult.responseCode)
      }
   }
}
