/*
 * Failure callback that passes the message to fail unchanged, null included.
 */
package com.telbenix.mihua.detail

internal class ForwardFailureLambda(private val fail: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        fail.invoke(msg)
    }
}
