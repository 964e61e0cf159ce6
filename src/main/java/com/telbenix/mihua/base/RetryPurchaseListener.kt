/*
 * Listener for the payment-failed dialog where a(), not b() as in RetryPayListener, restarts the
 * purchase with the stored retryCode.
 */
package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.Listener

class RetryPurchaseListener(
    private val baseActivity: BaseActivity,
    private val retryCode: Int
) : Listener {
    override fun a() {
        BaseActivity.Companion.retryPurchase(baseActivity, retryCode)
    }

    override fun b() = Unit
}
