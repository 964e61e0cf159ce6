/*
 * Sends each request on unchanged and reads two encrypted response headers into SettingsPrefs as a
 * side effect. The "interval" header is decrypted with DESUtils and split on "&" into integers,
 * which set the home, search, detail and category intervals in that order. The "search_local"
 * header is decrypted into a flag. The response is returned as received.
 */
package com.telbenix.mihua.net

import android.text.TextUtils
import android.util.Log
import com.telbenix.mihua.util.DESUtils
import com.telbenix.mihua.util.SettingsPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 用于获取Response header 部分
 */
class SettingsHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        val request = builder.build()
        val response = chain.proceed(request)

        val interval = response.header("interval")
        if (!TextUtils.isEmpty(interval)) {
            val decryptString = DESUtils.decryptString(interval)
            Log.d("hhhh", "obj=HeaderInterceptor,interval=$decryptString")
            // A null or empty decryption, fewer than three parts, or any part that is not an
            // integer drops the whole header. For example, "30&20&10" gives [30, 20, 10], while
            // "30&x&10" gives null.
            val intArray = if (decryptString?.isNotEmpty() == true) {
                try {
                    val split = decryptString.split("&")
                    if (split?.isNotEmpty() == true && split.size >= 3) {
                        val result = ArrayList<Int>()
                        for (part in split) {
                            result.add(Integer.parseInt(part))
                        }
                        result
                    } else {
                        null
                    }
                } catch (e: java.lang.Exception) {
                    null
                }
            } else {
                null
            }

            // Only indexes 0 to 3 are stored, so a fifth value or any later one is ignored. With
            // exactly three values the category interval keeps its old value.
            intArray?.forEachIndexed { index, i ->
                when (index) {
                    0 -> {
                        SettingsPrefs.getInstanceLazy().setHomeInterval(i)
                    }

                    1 -> {
                        SettingsPrefs.getInstanceLazy().setSearchInterval(i)
                    }

                    2 -> {
                        SettingsPrefs.getInstanceLazy().setDetailInterval(i)
                    }

                    3 -> {
                        SettingsPrefs.getInstanceLazy().setCategoryInterval(i)
                    }
                }
            }
        }

        val searchLocal = response.header("search_local")
        if (!TextUtils.isEmpty(searchLocal)) {
            val decryptString = DESUtils.decryptString(searchLocal)
            // An empty or unparsable value stores false instead of leaving the old setting. For
            // example, "0" stores true and "1" stores false.
            SettingsPrefs.getInstanceLazy().setSearchLocal(
                if (TextUtils.isEmpty(decryptString)) {
                    false
                } else {
                    try {
                        Integer.parseInt(decryptString) == 0
                    } catch (e: java.lang.Exception) {
                        false
                    }
                }
            )
        }
        return response
    }
}
