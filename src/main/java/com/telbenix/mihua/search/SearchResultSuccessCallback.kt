package com.telbenix.mihua.search

import com.telbenix.mihua.bean.VideoEntity

internal class SearchResultSuccessCallback(
    private val model: SearchResultModel,
    private val success: (List<VideoEntity>?, Boolean?) -> Unit
) : (List<VideoEntity>) -> Unit {
    /**
     * Empty or fully filtered pages send an empty list with true. Otherwise the flag is
     * filtered.size < 21, so 25 items give false.
     */
    override fun invoke(it: List<VideoEntity>) {
        if (it.isEmpty()) {
            model.isLoading = true
            success(arrayListOf(), true)
        } else {
            val filtered = it.filter { video -> model.shouldShow(video) }

            if (filtered.isEmpty()) {
                model.isLoading = true
                success(arrayListOf(), true)
            } else {
                model.isLoading = filtered.size < 21
                success(filtered, model.isLoading)
            }
        }
    }
}
