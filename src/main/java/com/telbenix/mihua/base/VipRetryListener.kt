/*
 * Listener for the network-error dialog; both a() and b() rerun syncVipTime with the same vipTime,
 * so either choice retries the upload.
 */
package com.telbenix.mihua.base

import com.gsh.dialoglibrary.a.Listener

class VipRetryListener(
    private val baseActivity: BaseActivity,
    private val vipTime: Long
) : Listener {
    override fun a() {
        BaseActivity.Companion.syncVipTime(baseActivity, vipTime)
    }

    override fun b() {
        BaseActivity.Companion.syncVipTime(baseActivity, vipTime)
    }
}
