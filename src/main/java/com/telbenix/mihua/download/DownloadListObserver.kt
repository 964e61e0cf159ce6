/*
 * Reacts to each new list of unfinished downloads by making it the fragment's current list,
 * rebuilding the fragment's URL-to-entity map from it, and installing a fresh DownloadingAdapter
 * and layout manager on downloading_rv before calling bindListeners.
 */
package com.telbenix.mihua.download

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.R

class DownloadListObserver(private val fragment: DownloadingActivityf) :
    Observer<ArrayList<DownloadEntity>> {

    override fun onChanged(downloads: ArrayList<DownloadEntity>?) {
        // A null or empty list is ignored, so the previous list, adapter and URL map stay in
        // place.
        if (!downloads.isNullOrEmpty()) {
            fragment.downloads = downloads
            fragment.tasksByUrl.clear()
            for (entity in fragment.downloads!!) {
                // Keyed by downloadUrl, which must not be null; if two entities share a URL, the
                // later one in the list wins.
                fragment.tasksByUrl[entity.downloadUrl!!] = entity
            }

            fragment.adapter = DownloadingAdapter(fragment.downloads!!)
            val downloadingRv = fragment.findViewById<RecyclerView>(R.id.downloading_rv)
            downloadingRv.adapter = fragment.adapter

            downloadingRv.layoutManager = WrapContentLinearLayoutManager(fragment.context)

            fragment.findViewById<RecyclerView>(R.id.downloading_rv).setHasFixedSize(true)
            fragment.bindListeners()
        }
    }
}
