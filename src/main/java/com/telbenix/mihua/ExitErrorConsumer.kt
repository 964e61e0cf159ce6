/*
 * Logs the error from the exit-preparation stream; the cast expects a Throwable or null.
 */
package com.telbenix.mihua

import android.util.Log

import io.reactivex.functions.Consumer

internal object ExitErrorConsumer : Consumer<Any?> {
    override fun accept(t: Any?) {
        val throwable = t as Throwable?
        Log.d("hhhh", "obj=${"MainActivity->exitProcess error=$throwable"}")
    }
}
