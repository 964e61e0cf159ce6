/*
 * Acts on the Boolean from the exit-preparation stream: false halts the process at once, true is
 * only logged.
 */
package com.telbenix.mihua

import android.util.Log

import io.reactivex.functions.Consumer

internal object ExitProcessConsumer : Consumer<Any?> {
    override fun accept(b: Any?) {
        // A null or non-Boolean value makes this cast throw.
        val exitProcessPrepared = b as Boolean
        Log.d("hhhh", "obj=${"MainActivity->exitProcess=$exitProcessPrepared"}")
        if (exitProcessPrepared.not()) {
            System.exit(0)
            // Reached only if System.exit returns instead of halting.
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        }
    }
}
