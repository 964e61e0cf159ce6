/*
 * Runs the foreground download service that takes requests from DownloadStarter and uses the
 * shared DownloadManager from DownloadRegistry. Its notification shows progress for just the first
 * active download, titled from the episode stored in DownloadDb. Tapping the notification
 * broadcasts to BootReceiver. On API 26+ each start command first creates "download_channel" and
 * enters the foreground, then the base service handles it.
 */
package com.vallelor.library.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.vallelor.library.R
import com.vallelor.library.db.DownloadDb
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Util

class CommonNetService : DownloadService(FOREGROUND_NOTIFICATION_ID,
    DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel", R.string.exo_download_notification_channel_name) {
    /**
     * Created in onCreate; getForegroundNotification dereferences it and relies on that having
     * run.
     */
    private var notificationHelper: DownloadNotificationHelper? = null
    override fun onCreate() {
        super.onCreate()
        notificationHelper = DownloadNotificationHelper(this, "download_channel")
    }
    override fun getDownloadManager(): DownloadManager {
        return DownloadRegistry.getDownloadManager()
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Util.SDK_INT >= Build.VERSION_CODES.O) {
            // The id matches the one given to the superclass and to notificationHelper, so all of
            // them use this channel.
            val channel = NotificationChannel("download_channel", "Downloads", NotificationManager.IMPORTANCE_LOW)
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE)as NotificationManager
            notificationManager.createNotificationChannel(channel)
            val notification = Notification.Builder(applicationContext, "download_channel").build()
            // Uses the same id as the base class's foreground notification, so the later progress
            // notification replaces this blank one.
            startForeground(FOREGROUND_NOTIFICATION_ID, notification)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun getForegroundNotification(downloads: List<Download>): Notification {
        // Only downloads in STATE_DOWNLOADING count; queued, paused or finished ones never appear.
        val activeDownloads = mutableListOf<Download>()
        downloads.forEach {
            if (it.state == Download.STATE_DOWNLOADING) activeDownloads.add(it)
        }
        val shownDownloads: List<Download>
        // Example: three downloads, two of them downloading, so shownDownloads holds just the
        // first of those two.
        shownDownloads = if (activeDownloads.isEmpty()) {
            mutableListOf()
        } else {//只取第一个
            mutableListOf(activeDownloads[0])
        }
        // 点击通知栏可跳转
        val intent = Intent()
        intent.setClass(this, BootReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val contentTitle: String?
        if (shownDownloads.isEmpty()) {
            contentTitle = null
        } else {
            val id:String = shownDownloads[0].request.id
            val episode= DownloadDb.getInstance().dao().getByDownloadUrl(id)
            // Null when nothing is downloading, empty when the id is not in the database;
            // otherwise the names are joined with no separator, e.g. "Show" and "Ep 1" give
            // "ShowEp 1".
            contentTitle = if(episode != null){
                episode.videoName + episode.episodeName
            }else{
                ""
            }
        }
        return notificationHelper!!.buildProgressNotification(
            this, R.drawable.download_icon, pendingIntent,contentTitle,shownDownloads)
    }

    override fun getScheduler(): Scheduler? {
        // Below API 21 it returns null, so no job is scheduled under JOB_ID.
        return if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) PlatformScheduler(this, JOB_ID) else null
    }

    companion object{
        private const val JOB_ID = 1
        private const val FOREGROUND_NOTIFICATION_ID = 1
    }
}
