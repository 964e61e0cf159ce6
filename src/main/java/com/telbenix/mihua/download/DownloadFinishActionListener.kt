/*
 * Routes selection callbacks from the finished-episode list to its fragment. A selection change
 * refreshes the delete button, and an item click opens the download player route through ARouter.
 */
package com.telbenix.mihua.download

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.vallelor.library.db.entity.DownloadEntity

class DownloadFinishActionListener(val fragment: DownloadFinishActivityf): SelectionListener {

    override fun onSelectionChanged() {
        fragment.updateDeleteButton()
    }

    override fun onItemClick(task: DownloadEntity, position: Int) {
        if (TextUtils.isEmpty(task.downloadUrl)) return
        val bundle = Bundle()
        // Holds every adapter entry's URL in adapter order, so the passed position indexes into
        // this list.
        val list = fragment.adapterOf().data.map { it.downloadUrl } as ArrayList<String>
        bundle.putString("key_download_play", task.downloadUrl)
        bundle.putInt("key_download_position", position)
        bundle.putStringArrayList("key_download_list", list)
        ARouter.getInstance().build("/activity/download_play").with(bundle).navigation()
    }
}
