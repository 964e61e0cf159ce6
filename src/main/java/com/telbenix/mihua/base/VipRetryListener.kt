package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.a_2

class VipRetryListener(
    private val baseActivity: BaseActivity,
    private val vipTime: Long
) : a_2 {
    override fun a() {
        BaseActivity.Companion.syncVipTime(baseActivity, vipTime)
    }

    override fun b() {
        BaseActivity.Companion.syncVipTime(baseActivity, vipTime)
    }
}
