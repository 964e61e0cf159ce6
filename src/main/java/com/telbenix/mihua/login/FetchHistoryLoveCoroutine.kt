/*
 * Suspend function object that calls MovieApi.fetchHistoryLove through the shared Retrofit
 * service. It passes the email after AppUtils.encrypt and the installed app's versionCode as a
 * string.
 */
package com.telbenix.mihua.login

import com.telbenix.mihua.App
import com.telbenix.mihua.bean.HistoryLoveResponse
import com.telbenix.mihua.net.MovieApi
import com.telbenix.mihua.net.RetrofitManager
import com.telbenix.mihua.util.AppUtils

class FetchHistoryLoveCoroutine(private val email: String) : suspend () -> HistoryLoveResponse {
    override suspend fun invoke(): HistoryLoveResponse {
        return RetrofitManager.getInstance().createService(MovieApi::class.java)
            .fetchHistoryLove(
                AppUtils.encrypt(email),
                try {
                    val packageManager = App.app.packageManager
                    val packInfo = packageManager.getPackageInfo(App.app.packageName, 0)
                    packInfo.versionCode.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }

            )
    }

}
