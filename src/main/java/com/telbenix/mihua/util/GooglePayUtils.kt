/*
 * Runs a single-product Google Play purchase: startPurchase maps a price tier to a product id,
 * connects a new BillingClient, queries that product's SkuDetails and launches the billing flow. A
 * PurchaseHandler, built per connection and given the client after it is built, receives the
 * purchase result, consumes an unacknowledged purchase and reports outcomes by posting Runnables
 * to the main-looper handler. saveVipTime stores the VIP expiry either locally or on a LeanCloud
 * "Login" object. retryCount lives on the singleton and is reset by each startPurchase, so
 * overlapping purchases share one reconnect budget.
 */
package com.telbenix.mihua.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import cn.leancloud.AVObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.telbenix.mihua.bean.LoginBean
import com.telbenix.mihua.my.PaySuccessEvent
import org.greenrobot.eventbus.EventBus

class GooglePayUtils private constructor() {

    /**
     * Main-looper handler; callbacks are posted through it so they run on the main thread. Created
     * on first use.
     */
    internal val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Reconnects done after service disconnects in the current purchase attempt.
     */
    private var retryCount = 0

    public fun startPurchase(price: Int, activity: Activity?, callback: BillingCallback?) {
        // Reset before the first connect so an earlier attempt's disconnects do not count against
        // this one.
        retryCount = 0
        connectBilling(price, activity, callback)
    }

    private fun connectBilling(price: Int,activity: Activity?,callback: BillingCallback?) {
        // Checked before building the client because the builder below dereferences the activity
        // with !!.
        if (isActivityGone(activity)) {
            handler.post {
                callback?.onError("connectPlayui_error")
            }
            return
        }
        // Tier to product: 2 gives vip_consumer3, 1 gives vip_consumer6, 0 gives vip_consumer12,
        // any other value gives vip_consumer.
        val productId = when (price) {
            2 -> "vip_consumer3"
            1 -> "vip_consumer6"
            0 -> "vip_consumer12"
            else -> "vip_consumer"
        }
        // The listener must exist before the builder takes it, so its client is filled in after
        // build; it needs the client to consume purchases.
        val listener = PurchaseHandler(price, handler, callback, null)
        val client: BillingClient? = BillingClient.newBuilder(activity!!)
        .enablePendingPurchases()
        .setListener(listener)
        .build()
        listener.billingClient = client
        client?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResultT: BillingResult) {
                val responseCode = billingResultT.responseCode
                // 0 is BillingResponseCode.OK; any other code is reported as "SetupFinished" plus
                // the code, e.g. "SetupFinished3".
                if (responseCode != 0) {
                    handler.post {
                        callback?.onError("SetupFinished" + responseCode)
                    }
                    return
                }
                this@GooglePayUtils.loadProduct(activity, client, productId, callback)
            }

            override fun onBillingServiceDisconnected() {
                // The count rises after each reconnect, so disconnects seen at counts 0 to 3
                // reconnect and the fifth disconnect reports max_times: four reconnects in total,
                // each building a fresh client and listener.
                if (retryCount > 3) {
                    handler.post { callback?.onError("SetupFinishedmax_times") }
                    return
                }
                connectBilling(price, activity, callback)
                ++retryCount
            }
        })
    }

    /**
     * Queries details for the one INAPP product; the BillingResult is ignored and only the list
     * decides, so a null or empty list reports SkuDetailsNull.
     */
    private fun loadProduct(activity: Activity?, client: BillingClient?, productID: String, callback: BillingCallback?) {
        val skuList = ArrayList<String>()
        skuList.add(productID)
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(BillingClient.SkuType.INAPP)
            .build()

        client?.querySkuDetailsAsync(params) {_, list ->

            if (list?.isNotEmpty() != true) {
                handler.post { callback?.onError("SkuDetailsNull") }
                return@querySkuDetailsAsync
            }
            launchPurchase(activity, client, productID, list, callback)
        }

    }

    /**
     * Picks the SkuDetails whose sku equals productID; if several match, the last one wins. The
     * activity is checked again because the async query may finish after it has closed.
     */
    internal fun launchPurchase(activity: Activity?, client: BillingClient?, productID: String, list: List<SkuDetails>, callback: BillingCallback?) {
        var sku: SkuDetails? = null
        for (i in list) {
            val s = i.sku
            if (!TextUtils.isEmpty(s) && s == productID) {
                sku = i
            }
        }
        if (sku == null) {
            handler.post { callback?.onError("querySkuDetailsAsyncSkuDetailsNull") }
            return
        }
        val purchaseParams =
            BillingFlowParams.newBuilder()
                .setSkuDetails(sku)
                .build()
        if (isActivityGone(activity)) {
            handler.post { callback?.onError("querySkuDetailsAsyncgeterror") }
            return
        }
        // The response code is only logged; the purchase outcome arrives later through
        // PurchaseHandler.onPurchasesUpdated.
        val responseCode = client?.launchBillingFlow(activity!!, purchaseParams)
        Log.d("hhhh", "obj=GooglePayUtils launchBillingFlow,responseCode=$responseCode")
    }

    private fun isActivityGone(activity: Activity?): Boolean {
        // True for a null, destroyed or finishing activity.
        return activity == null || activity.isDestroyed || activity.isFinishing
    }

    /**
     * 支付回调
     */
    public interface BillingCallback {
        /**
         * Receives a short tag such as "SetupFinished3", "SkuDetailsNull" or "unknow_2".
         */
        fun onError(errorMsg: String)
        fun onSuccess()
        /**
         * In the shown code, saveVipTime calls this with 3 after storing the expiry locally when
         * no login id exists.
         */
        fun onRetry(retryCount: Int)
        fun onTimeUpdated(time : Long)
    }

    /**
     * Purchase listener for one connection; price is the tier passed on to the consume listener,
     * and billingClient is assigned after the client is built.
     */
    class PurchaseHandler(private val price: Int, val handler: Handler?, val callback: BillingCallback?, var billingClient: BillingClient?) : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            val responseCode = billingResult.responseCode
            // Cancel posts PurchaseCancelRunnable(0), already-owned posts
            // PurchaseCancelRunnable(1), and any other failure posts PurchaseUpdateTask with the
            // code.
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                when (responseCode) {
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        handler?.post(PurchaseCancelRunnable(0, this))
                    }
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        handler?.post(PurchaseCancelRunnable(1, this))
                    }
                    else -> {
                        handler?.post(PurchaseUpdateTask(this, billingResult))
                    }
                }
                return
            }
            if (purchases == null || purchases.isEmpty()) {
                handler?.post {
                    callback?.onError("unknow_2")
                }
                return
            }
            // Only the first purchase in the list is handled.
            val purchase = purchases[0]
            val purchaseType = price
            val callback = callback
            // Any state other than PURCHASED goes to PurchaseStateRunnable, and nothing is
            // consumed.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                handler?.post(PurchaseStateRunnable(callback, purchase))
            } else {
                // Posted for every PURCHASED result; then 1 if already acknowledged, otherwise the
                // purchase is consumed, or 2 is posted if no client was set.
                handler?.post(BillingCallbackRunnable(0, callback))
                if (purchase.isAcknowledged) {
                    handler?.post(BillingCallbackRunnable(1, callback))
                } else {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    val client = billingClient
                    if (client == null) {
                        handler?.post(BillingCallbackRunnable(2, callback))
                    } else {
                        // The consume result is handled by ConsumeResponseListener, which receives
                        // the tier.
                        client.consumeAsync(consumeParams, ConsumeResponseListener(this, callback, purchaseType))
                    }
                }
            }
        }

        /**
         * With no login id the expiry is written only to local prefs, onRetry(3) is posted and
         * PaySuccessEvent is sent. Otherwise vipTime is set on the "Login" object with that id and
         * saved in the background, and the result goes to the two consumers. vipTime is in
         * seconds, matching the comparison in isVipActive.
         */
        fun saveVipTime(vipTime: Long, callback: BillingCallback?) {
            val loginId = PrefsStore.getInstance().loginId
            if (TextUtils.isEmpty(loginId)) {
                updateLocalVip(vipTime)
                handler?.post {
                    callback?.onRetry(3)
                }
                EventBus.getDefault().post(PaySuccessEvent())
            } else {
                val loginUser = AVObject.createWithoutData("Login", loginId)
                loginUser.put("vipTime", vipTime)
                val subscribe = loginUser.saveInBackground().subscribe(
                    ExpiryUpdateConsumer(this, callback, vipTime), SubscriptionErrorConsumer(this, vipTime, callback))
                subscribe.isDisposed
            }
        }

        /**
         * Writes vipTime, then rebuilds a LoginBean from the stored email, extraValue (as pwd) and
         * nick and passes it to updateLogin with 1.
         */
        fun updateLocalVip(vipTime: Long) {
            PrefsStore.getInstance().vipTime = vipTime
            val bean = LoginBean()
            bean.email = PrefsStore.getInstance().email
            bean.pwd = PrefsStore.getInstance().extraValue
            bean.nick = PrefsStore.getInstance().nick
            bean.vipTime = vipTime
            PrefsStore.getInstance().updateLogin(bean, 1)
        }
    }


    companion object {
        /**
         * Synchronized lazy, so one instance is created even on first access from several threads.
         */
        private val instanceLazy: Lazy<GooglePayUtils> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GooglePayUtils() }
        val instance: GooglePayUtils by this.instanceLazy
    }

}
