package com.telbenix.mihua.search

internal class SearchResultFailForwarder(
    private val fail: (String?) -> Unit
) : (String) -> Unit {
    override fun invoke(t: String) {
        // Forwards the non-null message to the nullable fail callback unchanged.
        fail(t)
    }
}
