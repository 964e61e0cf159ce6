package com.telbenix.mihua.download

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.R

class DownloadListObserver(private val activity: DownloadingActivityf) :
    Observer<ArrayList<DownloadEntity>> {

    override fun onChanged(downloads: ArrayList<DownloadEntity>?) {
        // A null or empty list is ignored, so the previous list, adapter and name map stay in
        // place.
        if (!downloads.isNullOrEmpty()) {
            activity.downloads = downloads
            // The map is rebuilt from scratch and keyed by downloadUrl. A later entity with the
            // same URL replaces an earlier one, and a null URL throws.
            activity.tasksByName.clear()
            for (entity in activity.downloads!!) {
                activity.tasksByName[entity.downloadUrl!!] = entity
            }

            activity.adapter = DownloadingAdapter(activity.downloads!!)
            val downloadingRv = activity.findViewById<RecyclerView>(R.id.downloading_rv)
            downloadingRv.adapter = activity.adapter

            val downloadingRv2 = activity.findViewById<RecyclerView>(R.id.downloading_rv)
            downloadingRv2.layoutManager = WrapContentLinearLayoutManager(activity.context)

            activity.findViewById<RecyclerView>(R.id.downloading_rv).setHasFixedSize(true)
            activity.bindListeners()
        }
    }
}
