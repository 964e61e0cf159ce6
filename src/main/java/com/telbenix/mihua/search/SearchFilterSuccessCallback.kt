package com.telbenix.mihua.search

import com.telbenix.mihua.bean.VideoEntity

internal class SearchFilterSuccessCallback(
    private val model: SearchResultModel,
    private val success: (List<VideoEntity>?, Boolean?) -> Unit
) : (List<VideoEntity>) -> Unit {
    /**
     * The flag is true when the input is empty or nothing passes shouldShow. Otherwise it is
     * filtered.size < 21, so 20 items give true and 21 give false.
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
