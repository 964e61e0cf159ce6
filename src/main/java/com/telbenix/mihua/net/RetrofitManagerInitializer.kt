/*
 * Supplies the factory function that RetrofitManager's synchronized lazy calls once to build the
 * singleton.
 */
package com.telbenix.mihua.net

internal object RetrofitManagerInitializer : () -> RetrofitManager {
    override fun invoke(): RetrofitManager {
        return RetrofitManager()
    }
}
