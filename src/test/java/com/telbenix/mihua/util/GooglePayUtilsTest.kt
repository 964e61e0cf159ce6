/*
 * Test of the Google Play purchase path in GooglePayUtils for the three-month product, with no
 * Play Store present. A PurchaseHandler gets a paid purchase through onPurchasesUpdated, and its
 * consume attempt fails with an error dialog; the test then calls ConsumeResponseListener
 * directly, acting for Play, to check that VIP time is granted and extended. setUp logs in a user
 * whose login id is the Login row on the LeanCloud stub, so the granted time can be read back from
 * the server.
 */
package com.telbenix.mihua.util

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.base.PurchaseCallback
import com.telbenix.mihua.my.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class GooglePayUtilsTest {

    private val demoId = "5e00000000000000000000b1"
    /**
     * Three 31-day months in seconds: 3 × 31 × 86400 = 8035200.
     */
    private val months3 = 3 * 31 * 86400L

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
        PrefsStore.get().apply {
            setEmail("demo@example.com")
            setExtraValue("demo1234")
            // The VIP time written after a purchase is also saved to the Login row with this id.
            setLoginId(demoId)
        }
    }

    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()

    /**
     * A BillingResult with response code OK, as Play would report success.
     */
    private fun ok() = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

    @Test
    fun threeMonthPurchaseCountsOnlyOnceConsumedAndExtendsVipByTheRule() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val callback = PurchaseCallback(activity, 2)
        val handler = GooglePayUtils.PurchaseHandler(2, Handler(Looper.getMainLooper()), callback, null)
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"${App.app.packageName}","productId":"vip_consumer3","purchaseTime":1,""" +
                """"purchaseState":0,"purchaseToken":"token-1","acknowledged":false}""", "sig"
        )

        // Handed a paid purchase, the app must consume it through Play first; here Play is absent.
        handler.billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(handler).build()
        // The purchase only counts once it is consumed, so until then vipTime must stay 0.
        handler.onPurchasesUpdated(ok(), mutableListOf(purchase))
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(App.app.getString(R.string.google_pay_error_three), dialogMessage())
        assertEquals(0L, PrefsStore.get().vipTime)

        // Consumed with no time left: now + 3 x 31 days, kept locally and on the Login row.
        val now = System.currentTimeMillis() / 1000
        // Acts for Play reporting a successful consume of the purchase token.
        ConsumeResponseListener(handler, callback, 2).onConsumeResponse(ok(), purchase.purchaseToken)
        TestSupport.waitUntil { PrefsStore.get().vipTime != 0L }
        val first = PrefsStore.get().vipTime
        // Allows up to 5 s for the time that passes between reading now and the handler reading
        // the clock.
        assertTrue(first - (now + months3) in 0..5)
        TestSupport.waitUntil { dialogMessage() == App.app.getString(R.string.pay_success) }
        // The server's Login row must hold the same vipTime as the local store.
        assertEquals(first, TestSupport.servers().leanCloud().get("Login", demoId).get("vipTime").asLong)

        // Consumed again with time left: the time left is added on top.
        ConsumeResponseListener(handler, callback, 2).onConsumeResponse(ok(), purchase.purchaseToken)
        TestSupport.waitUntil { PrefsStore.get().vipTime != first }
        // With time left, the new expiry is the old one plus 8035200 s, not now plus three months.
        assertEquals(first + months3, PrefsStore.get().vipTime)
    }
}
