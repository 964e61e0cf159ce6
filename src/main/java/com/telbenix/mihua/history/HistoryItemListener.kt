/*
 * Connects adapter row callbacks to the activity. A selection toggle recounts the selection state,
 * and a plain tap opens VideoPlayActivity for that vod_id.
 */
package com.telbenix.mihua.history

import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.download.DownloadSelectionListener

 class HistoryItemListener(private val activity: HistoryActivity): DownloadSelectionListener {

     override fun onRefresh() {
         HistoryActivity.refreshSelectionState(activity)
     }

     override fun onItemUpdated(vodId: Int) {
         VideoPlayActivity.launch(vodId, false)
     }

 }
