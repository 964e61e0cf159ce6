/*
 * Factory function that DefaultSearchFragment's lazy calls on first use of the hot-search adapter.
 */
package com.telbenix.mihua.search

internal object HotSearchAdapterInitializer: () -> HotSearchAdapter {
    override fun invoke(): HotSearchAdapter {
        return HotSearchAdapter()
    }

}
