/*
 * Handles a tap on a finished download by navigating the fragment's nav controller to
 * downloadFinishFragment, passing the video's id and name as "video_id" and "video_name".
 */
package com.telbenix.mihua.download

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.R

class DownloadFinishNavigator(val fragment: DownloadDetailActivityf):
    DownloadFinishAdapter.ItemClickListener {
    override fun onItemClick(bean: DownloadEntity) {
        val arg = Bundle()
        arg.putInt("video_id", bean.videoId)
        arg.putString("video_name", bean.videoName)
        NavHostFragment.findNavController(fragment).navigate(R.id.downloadFinishFragment, arg)
    }
}
