package com.telbenix.mihua.search

internal class SearchResultFailForwarder(
    private val fail: (String?) -> Unit
) : (String?) -> Unit {
    override fun invoke(t: String?) {
        // Forwards the message to the fail callback unchanged.
        fail(t)
    }
}
