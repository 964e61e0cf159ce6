/*
 * Runnable that reports completion by passing code 2 to the parent consumer's callback.
 */
package com.telbenix.mihua.util

class CompleteCallbackRunnable(private val parent: ExpiryUpdateConsumer<*>) : Runnable {
    override fun run() {
        parent.callback?.onRetry(2)
    }
}
