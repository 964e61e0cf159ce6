package com.telbenix.mihua.download

interface DownloadSelectionListener {
    /**
     * onItemUpdated takes an adapter position, while onRefresh takes none.
     */
    fun onItemUpdated(position: Int)

    fun onRefresh()
}
