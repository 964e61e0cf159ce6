/*
 * A (String) -> Unit that ignores its argument.
 */
package com.telbenix.mihua.detail

internal object EmptyStringCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
