/*
 * Re-sends a request while its response is not successful (outside 2xx), closing each discarded
 * response before the next attempt.
 */
package com.telbenix.mihua.net

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor
(maxRetries: Int) : Interceptor {
    private var requestCount = 0

    private var maxRetries = 3

    // A value of zero or less keeps the default of 3; with 3, one request makes at most 4
    // attempts.
    init {
        if (maxRetries > 0) {
            this.maxRetries = maxRetries
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        // Repeat the request while the response is unsuccessful and retries remain
        while (!response.isSuccessful && requestCount < maxRetries) {
            requestCount++
            response.close()
            response = chain.proceed(request)
        }
        // The counter is an instance field, so it is reset here to give the next request its full
        // retry budget.
        requestCount = 0
        return response
    }


}
