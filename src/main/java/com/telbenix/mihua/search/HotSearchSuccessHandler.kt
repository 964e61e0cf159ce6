/*
 * Routes a hot-search response: a null or empty data list goes to fail with no message, and
 * anything else goes to success as an ArrayList.
 */
package com.telbenix.mihua.search

import com.telbenix.mihua.bean.HotSearchResponse

/**
 * 处理热搜成功返回的数据
 */
internal class HotSearchSuccessHandler(
    val fail: (String?) -> Unit,
    val success: (ArrayList<String>) -> Unit
) : suspend (HotSearchResponse) -> Unit {
    override suspend fun invoke(t: HotSearchResponse) {
        val list = t.data
        if (list == null || list.isEmpty()) {
            fail(null)
        } else {
            success(list as ArrayList<String>)
        }
    }
}
