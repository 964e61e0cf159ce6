/*
 * Turns a page of videos into the success callback's list and no-more flag, keeping only items
 * that SearchResultModel.shouldShow accepts. An empty page or an empty filtered list reports no
 * more. Otherwise, fewer than 21 kept items reports no more, so 30 fetched with 20 kept reports no
 * more.
 */
package com.telbenix.mihua.search

import com.telbenix.mihua.bean.VideoEntity

internal class SearchFilterSuccessCallback(
    private val model: SearchResultModel,
    private val success: (ArrayList<VideoEntity>, Boolean) -> Unit
) : (List<VideoEntity>) -> Unit {
    override fun invoke(it: List<VideoEntity>) {
        if (it.isEmpty()) {
            SearchResultModel.setNoMore(model, true)
            success(arrayListOf(), true)
        } else {
            val filtered = it.filterTo(arrayListOf()) { video -> SearchResultModel.shouldShow(model, video) }

            if (filtered.isEmpty()) {
                SearchResultModel.setNoMore(model, true)
                success(arrayListOf(), true)
            } else {
                SearchResultModel.setNoMore(model, filtered.size < 21)
                success(filtered, SearchResultModel.isNoMore(model))
            }
        }
    }
}
