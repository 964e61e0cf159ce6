/*
 * Runs a search whose params are the key and the page joined by an underscore and then encrypted;
 * for example, key "cat" with page 2 encrypts "cat_2". The code is the app's version code, or an
 * empty string if the lookup throws.
 */
package com.telbenix.mihua.net

import com.telbenix.mihua.App
import com.telbenix.mihua.bean.JVideoResponse
import com.telbenix.mihua.util.DESUtils

suspend fun searchNet(key: String, page: Int): JVideoResponse {
    val api = RetrofitManager.getInstance().createService(
        MovieApi::class.java
    )
    val params = DESUtils.encrypt("${key}_$page")
    val code = try {
        App.getInstance().packageManager.getPackageInfo(App.getInstance().packageName, 0).versionCode.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
    return  api.search(params, code)
}
