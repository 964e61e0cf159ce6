package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.a_2

class RetryPayListener(
    private val baseActivity: BaseActivity,
    private val retryCode: Int
) : a_2 {
    override fun b() {
        BaseActivity.Companion.retryPurchase(baseActivity, retryCode)
    }

    override fun a() = Unit
}
