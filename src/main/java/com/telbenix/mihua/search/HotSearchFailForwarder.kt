package com.telbenix.mihua.search

/**
 * 转发热搜失败信息
 */
internal class HotSearchFailForwarder(val fail: (String?) -> Unit) : (String?) -> Unit {
    /**
     * Forwards the message to the fail callback unchanged.
     */
    override fun invoke(t: String?) {
        fail(t)
    }
}
