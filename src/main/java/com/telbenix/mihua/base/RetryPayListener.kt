/*
 * Listener for the cancel-payment dialog whose b() restarts the purchase with the same retryCode;
 * a() does nothing.
 */
package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.Listener

class RetryPayListener(
    private val baseActivity: BaseActivity,
    private val retryCode: Int
) : Listener {
    override fun b() {
        BaseActivity.Companion.retryPurchase(baseActivity, retryCode)
    }

    override fun a() = Unit
}
