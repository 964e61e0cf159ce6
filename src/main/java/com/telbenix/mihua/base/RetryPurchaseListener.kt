package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.a_2

class RetryPurchaseListener(
    private val baseActivity: BaseActivity,
    private val retryCode: Int
) : a_2 {
    override fun a() {
        BaseActivity.Companion.retryPurchase(baseActivity, retryCode)
    }

    override fun b() = Unit
}
