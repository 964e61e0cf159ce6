/*
 * Unpacks a search response: a null data list calls fail with no message, and any other list is
 * passed to success.
 */
package com.telbenix.mihua.net

import com.telbenix.mihua.bean.JVideoResponse
import com.telbenix.mihua.bean.VideoEntity

suspend fun searchNetSuccess(response: JVideoResponse,
    fail: (String?) -> Unit,
    success: (List<VideoEntity>) -> Unit
) {
    val data = response.data
    if (data == null) {
        fail(null)
        return
    }
    success(data)
}
