/*
 * Handles the player's TV-casting events for VideoPlayActivity. The connect, refresh and seek
 * handlers make sure a CastController singleton is registered, and all the handlers drive the cast
 * through ClingManager and ControlManager. A refresh stops the remote cast and resumes local
 * playback of the current episode. A disconnect restarts the Cling service and opens the device
 * picker.
 */
package com.telbenix.mihua.detail

import android.util.Log
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.util.AppUtils
import com.net.jzplayer.PlayVideoView
import com.yanbo.lib_screen.manager.ClingManager
import com.yanbo.lib_screen.manager.ControlManager
import com.yanbo.lib_screen.utils.VMDate

internal class CastListener(private val activity: VideoPlayActivity) : PlayVideoView.ShareTvListener {
    override fun onTvConnected() {
        // Reuses the registered CastController, or creates and registers one so later handlers
        // find the same instance.
        val controller = CastController.getInstance() ?: CastController().also { CastController.setInstance(it) }
        controller!!.togglePlayPause()
    }

    override fun onTvDisconnected() {
        try {
            ClingManager.getInstance().startClingService()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showToast("e=${e.message}")
        }
        val ft = activity.supportFragmentManager.beginTransaction()
        // Any picker already shown under this tag is removed first so repeated events don't stack
        // dialogs, and the back-stack entry lets Back dismiss it.
        activity.supportFragmentManager.findFragmentByTag("fragment_search_tv")?.let { ft.remove(it) }
        ft.addToBackStack(null)
        DeviceListFragment().show(ft, "fragment_search_tv")
    }

    override fun onTvRefresh() {
        val controller = CastController.getInstance() ?: CastController().also { CastController.setInstance(it) }
        ControlManager.getInstance().unInitScreenCastCallback()
        ControlManager.getInstance().stopCast(CastStopCallback(controller))
        val list = activity.getPlayBeans()
        // The index check avoids reading past the list. Saved progress is looked up by vod_id and
        // falls back to 0 when no history row exists. The video name is used rather than the built
        // episode title.
        if (activity.currentPlayIndex < list.size) {
            val bean = list[activity.currentPlayIndex]
            val history = KAppDBNew.getInstance().historyDao().findByVodId(bean.vod_id)?.progress ?: 0L
            activity.startPlayback(bean.url, bean.videoName ?: "", history, activity.currentPlayIndex)
        }
    }

    override fun seekTo(i: Int) {
        Log.d("VideoPlayActivity", "seekTo progress=$i")
        if (CastController.getInstance() == null) {
            CastController.setInstance(CastController())
        }
        // VMDate turns the integer progress into the time string that seekCast takes.
        val timeText = VMDate.toTimeString(i)
        ControlManager.getInstance().seekCast(timeText, NoopControlCallback())
    }
}
