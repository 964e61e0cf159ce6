package com.telbenix.mihua.search

internal class SearchFailForwarder(
    private val fail: (String?) -> Unit
) : (String) -> Unit {
    /**
     * Forwards the non-null message to the nullable fail callback unchanged.
     */
    override fun invoke(t: String) {
        fail(t)
    }
}
