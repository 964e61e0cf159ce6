/*
 * Builds the feedback request body as a string map and sends it with MovieApi.sendFeedback through
 * the default Retrofit service, returning the BaseModel it gets back.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.App
import com.telbenix.mihua.net.MovieApi
import com.telbenix.mihua.net.RetrofitManager
import com.telbenix.mihua.net.repository.BaseModel
import com.telbenix.mihua.util.DESUtils
import com.telbenix.mihua.util.PrefsStore

internal class FeedbackRequestLambda(
    private val title: String
) {
    suspend operator fun invoke(): BaseModel<Any> {
        val map = hashMapOf<String, String>()
        // "1_<email or NULL>_<title>", encrypted
        map["params"] = DESUtils.encrypt(arrayOf(1, PrefsStore.instance.email ?: "NULL", title).joinToString("_"))
        // Sends the app's versionCode as a string; if the package lookup throws, the exception is
        // printed and an empty code is sent instead.
        map["code"] = try {
            App.app.packageManager.getPackageInfo(App.app.packageName, 0).versionCode.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return RetrofitManager.DEFAULT.createService(MovieApi::class.java).sendFeedback(map)
    }
}
