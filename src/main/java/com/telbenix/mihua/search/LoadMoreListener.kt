/*
 * Forwards the adapter's load-more request to the fragment's search with refresh false and its
 * current keyword.
 */
package com.telbenix.mihua.search

import com.chad.library.adapter.base.listener.OnLoadMoreListener

internal class LoadMoreListener(private val fragment: SearchResultFragment) : OnLoadMoreListener {
	override fun onLoadMore() {
		val keyword = fragment.keyword!!;
		fragment.search(false, keyword)
	}
}
