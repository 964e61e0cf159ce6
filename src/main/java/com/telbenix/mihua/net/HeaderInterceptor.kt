package com.telbenix.mihua.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the response's cache header: a response that names no Cache-Control of its own gets the request's (the
 * "max-age" of the API's @Headers), so the disk cache may answer the same request again within that age.
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val cacheControl = request.header("Cache-Control")
        if (cacheControl.isNullOrEmpty() || !response.header("Cache-Control").isNullOrEmpty()) {
            return response
        }
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", cacheControl)
            .build()
    }
}
