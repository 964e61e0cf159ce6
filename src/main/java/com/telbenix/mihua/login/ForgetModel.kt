/*
 * View model that asks the backend, through VideoNetViewModel.doHttp, to email a user's password.
 * sendEmail builds an encrypted params value from the channel, email and password, plus a plain
 * code value holding the app versionCode. It sends both through MovieApi.sendEmail and forwards
 * doHttp's success and failure callbacks to the caller's lambdas.
 */
package com.telbenix.mihua.login

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.telbenix.mihua.App
import com.telbenix.mihua.net.MovieApi
import com.telbenix.mihua.net.RetrofitManager
import com.telbenix.mihua.net.VideoNetViewModel
import com.telbenix.mihua.util.AppUtils

class ForgetModel : VideoNetViewModel() {

    fun sendEmail(email: String, pwd: String, success: () -> Unit, fail: (String?) -> Unit) {
        doHttp({
            val params: MutableMap<String, String> = HashMap()
            // Comes from the CHANNEL_NAME manifest meta-data. It stays null when the context,
            // package manager or bundle is null, or when the lookup throws.
            var channel: String? = null
            val context: Context? = App.app
            if (context != null) {
                try {
                    val packageManager = context.packageManager
                    if (packageManager != null) {
                        val applicationInfo: ApplicationInfo =
                                packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                        val bundle = applicationInfo.metaData
                        if (bundle != null) {
                            // If the bundle exists but has no CHANNEL_NAME key, get returns null
                            // and toString yields the text "null", so the "fei" fallback below is
                            // not used.
                            channel = bundle.get("CHANNEL_NAME").toString()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // channel, email and password joined with "_"
            val tempParams = arrayOf(channel ?: "fei", email, pwd)
            val builder = StringBuilder()
            var iIndex = 0
            tempParams.forEach { tempParam ->
                if (iIndex == tempParams.size - 1) {
                    builder.append(tempParam)
                } else {
                    builder.append(tempParam).append("_")
                }
                iIndex++
            }
            params["params"] = AppUtils.encrypt(builder.toString())
            var versionCode = ""
            try {
                val packageManager = App.app.packageManager
                val packInfo = packageManager.getPackageInfo(App.app.packageName, 0)
                versionCode = packInfo.versionCode.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Left as an empty string when the version lookup fails.
            params["code"] = versionCode
            RetrofitManager.getInstance().createService(MovieApi::class.java).sendEmail(params)
        }, {
            success()
        }, {
            fail(it)
        })
    }
}
