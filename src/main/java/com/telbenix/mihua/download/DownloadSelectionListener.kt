package com.telbenix.mihua.download

interface DownloadSelectionListener {
    /**
     * onItemUpdated takes the tapped entry's video id, while onRefresh takes none.
     */
    fun onItemUpdated(vodId: Int)

    fun onRefresh()
}
