/*
 * Runnable that passes retry code 1 to the billing callback, if one is set.
 */
package com.telbenix.mihua.util

class ErrorCallbackRunnable(private val callback: GooglePayUtils.BillingCallback?) : Runnable {
    override fun run() {
        callback?.onRetry(1)
    }
}
