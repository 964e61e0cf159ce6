/*
 * Receives the result of the SKU details lookup. When the lookup succeeds with at least one entry,
 * it hands the list to launchPurchase to start the purchase flow in the given activity.
 */
package com.telbenix.mihua.util

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

class SkuDetailsListener(private val billing: GooglePayUtils, private val callback: GooglePayUtils.BillingCallback?, private val activity: Activity, private val billingClient: BillingClient, private val sku: String):SkuDetailsResponseListener
{



    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // Process the result.
        val list = skuDetailsList
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // A null or empty list counts as a failure even when the response code is OK.
            if (list == null || list.isEmpty()) {
                billing.handler.post { callback?.onError("SkuDetailsAsyncsku_list_null") }
            }
            else {
                billing.launchPurchase(activity, billingClient, sku, list, callback)
            }
        } else {
            // Errors go through the handler, so the callback runs on its thread; the message ends
            // with the numeric response code.
            billing.handler.post { callback?.onError("SkuDetailsAsync"+billingResult.responseCode) }

        }
    }
}
