/*
 * Failure callback that calls endRequest before fail, so the request is closed before the failure
 * is handled, and passes the message through, null included.
 */
package com.telbenix.mihua.detail

internal class FailEndRequestLambda(
    private val endRequest: () -> Unit,
    private val fail: (String?) -> Unit
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        endRequest.invoke()
        fail.invoke(msg)
    }
}
