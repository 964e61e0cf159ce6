package com.telbenix.mihua.search

internal class SearchFailForwarder(
    private val fail: (String?) -> Unit
) : (String?) -> Unit {
    /**
     * Forwards the message to the fail callback unchanged.
     */
    override fun invoke(t: String?) {
        fail(t)
    }
}
