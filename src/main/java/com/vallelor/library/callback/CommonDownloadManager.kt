/*
 * Keeps the app's download table and ExoPlayer's DownloadManager in step, running at most three
 * downloads at once while the rest wait in the database. The singleton registers itself as an
 * ExoPlayer listener. initialize() first removes ExoPlayer downloads that have no matching row,
 * then resumeOnStartup() requeues unfinished rows and starts up to three of them. Every start,
 * pause, suspend, completion or failure writes the row's numeric state through the DAO and posts a
 * sticky DownloadList on EventBus. downloadingMap, keyed by download URL in insertion order,
 * records which rows hold one of the three slots, and freed slots are refilled from the first
 * state-0 row the DAO returns. When it is enabled, a one-second timer copies ExoPlayer progress
 * into the rows and posts them.
 */
package com.vallelor.library.callback

import android.text.TextUtils
import android.util.Log

import com.vallelor.library.common.DownloadRegistry
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.db.download.DownloadDao
import com.vallelor.library.model.DownloadList
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.util.Util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

/**
 * 缓存管理
 *
 */
class CommonDownloadManager : DownloadManager.Listener {
    /**
     * Registers this object for ExoPlayer download callbacks. Kotlin runs init blocks and property
     * initializers in textual order, so this block runs before downloadingMap, dao and the flags
     * below are assigned, and code added here must not use them.
     */
    init {
        downloadManager.addListener(this)
    }

    /**
     * Slots held by active tasks, keyed by downloadUrl. The cap of three is enforced by the
     * callers (resumeOnStartup, addDownloadTask, togglePlayPause, resumeTasks), and LinkedHashMap
     * insertion order lets togglePlayPause treat the first key as the oldest task.
     */
    private var downloadingMap: LinkedHashMap<String, DownloadEntity> = LinkedHashMap<String, DownloadEntity>()
    private val dao: DownloadDao = DownloadDb.getInstance().dao()
    /**
     * Set by resumeOnStartup so that startup resumption runs only once, even if initialize is
     * called again.
     */
    private var started: Boolean = false
    /**
     * Gates startUiTimer. Only setUiTimerEnabled changes it, so the progress timer never runs
     * until a caller enables it.
     */
    private var uiTimerEnabled: Boolean = false
    /**
     * Current one-second progress subscription, replaced on each startUiTimer call and cleared
     * when the timer is disabled.
     */
    private var timerDisposable: Disposable? = null

    /**
     * The lock only covers setting up the cleanup. The work itself runs asynchronously, and
     * resumeOnStartup later runs on the main thread.
     */
    @Synchronized
    fun initialize() {
         removeOrphanDownloads()
    }

    // 删除数据库中已不存在的 ExoPlayer 下载
    private fun removeOrphanDownloads() {
        // Observable.create defers the body, so nothing below runs until the subscribe at the end
        // of this method.
        val cleanupObservable =
            Observable.create<Int> {
                // Rows are indexed by URL so that each ExoPlayer download can be matched by its
                // request id. Rows with a null or empty URL are skipped and so can never keep a
                // download alive.
                val downloadDBEntities = DownloadDb.getInstance().dao().all
                val downloadDBMap = HashMap<String, DownloadEntity>()
                for (downloadDBEntity in downloadDBEntities) {
                    val downloadUrl = downloadDBEntity.downloadUrl
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        downloadDBMap.put(downloadUrl!!, downloadDBEntity)
                    }
                }

                val downloadManager = DownloadRegistry.getDownloadManager()
                val downloadIndex = downloadManager.downloadIndex
                val downloadsWrapper = downloadIndex.getDownloads()
                val downloadCount = downloadsWrapper.count

                // The cursor is closed when the loop ends or throws.
                downloadsWrapper.use {
                    for (i in 0 until downloadCount) {
                        downloadsWrapper.moveToPosition(i)

                        // An ExoPlayer download is deleted when its request id matches no row URL.
                        // For example, rows A and B with index entries A and C remove only C.
                        if (downloadsWrapper.download != null && downloadsWrapper.download.request != null && downloadsWrapper.download.request.id != null && downloadDBMap[downloadsWrapper.download.request.id] == null) {
                            downloadManager.removeDownload(downloadsWrapper.download.request.id)
                        }
                    }
                }
                // Emits one value only while still subscribed, and the subscriber ignores that
                // value.
                if(!it.isDisposed) {
                    it.onNext(1)
                }
            }

        // Reads run on an IO thread and the result is delivered on the main thread. Both the
        // success and the error path call resumeOnStartup, so a failing cleanup still lets queued
        // downloads restart.
        cleanupObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ downloadsChanged: Int? ->
                resumeOnStartup()
            }) { throwable: Throwable? ->
                resumeOnStartup()
            }

    }

    /**
     * Rows left in state 3 or 2 are set back to 0 first, so after a restart they compete with the
     * other waiting rows. The first three state-0 rows returned by the DAO then take the slots.
     * For example, with five waiting rows, rows 0–2 start and rows 3–4 wait until a slot is freed
     * and refilled.
     */
    private fun resumeOnStartup() {
        if(started){
            return
        }
        started = true
        // 上次未结束的任务（状态 3、2）重置为等待状态 0
        var downloadEntities: List<DownloadEntity> = dao.getByStates(3, 2)

        if (!downloadEntities.isEmpty()) {
            downloadEntities.forEach {downloadEntity ->
                downloadEntity.state = 0
                dao.update(downloadEntity)
            }
        }

        var waitingEntities: List<DownloadEntity> =
            dao.getByStates(0)
        if (!waitingEntities.isEmpty()) {
            // The slots are cleared before refilling because this is a fresh start.
            downloadingMap.clear()
            if(waitingEntities.size <= 3){
                waitingEntities.forEach {downloadEntity ->
                    downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)
                }
            }else{
                downloadingMap.put(waitingEntities[0].downloadUrl!!, waitingEntities[0])
                downloadingMap.put(waitingEntities[1].downloadUrl!!, waitingEntities[1])
                downloadingMap.put(waitingEntities[2].downloadUrl!!, waitingEntities[2])
            }
            // A null id applies stop reason 100 to every download in ExoPlayer's manager, so all
            // downloads are held stopped before the chosen rows are handed to startDownloadTask.
            downloadManager.setStopReason(null, 100)
            downloadingMap.values.forEach { downloadEntity ->
                startDownloadTask("resumeFirst", downloadEntity)
            }
            startUiTimer()
        }
    }


    /**
     * Marks the row as state 2 and publishes it before passing the URL to the download facade's
     * parseDownload. The source argument appears only in log text. On a parse error the row leaves
     * its slot and becomes state 5, and no other task is started, so the slot stays free until
     * something else refills it. The change from 2 to 3 happens later in the progress timer, not
     * here.
     */
    private fun startDownloadTask(source: String, downloadEntity: DownloadEntity) {
            Log.d(TAG,
                "startDownloadTask " + "要缓存的" + downloadEntity.episodeName
            )
            downloadEntity.state = 2
            dao.update(downloadEntity)
            EventBus.getDefault().postSticky(DownloadList(arrayListOf(downloadEntity)))
            DownloadRegistry.getDownloadFacade().parseDownload(downloadEntity.episodeName,
                downloadEntity.downloadUrl!!, object : DownloadCallback {
                    // This only logs. The state stays 2 until the timer sees the ExoPlayer
                    // download in STATE_DOWNLOADING.
                    override fun onReady() {
                        Log.d(
                            TAG,
                            source + " startDownloadTask " + "解析成功 " + downloadEntity.episodeName)
                    }

                    override fun onError() {
                        Log.d(
                            TAG,
                            source + " startDownloadTask " + "解析失败 " + downloadEntity.episodeName)
                        downloadingMap.remove(downloadEntity.downloadUrl!!)
                        downloadEntity.state = 5
                        dao.update(downloadEntity)
                        EventBus.getDefault()
                            .postSticky(DownloadList(arrayListOf(downloadEntity)))
                    }
                })
    }


     /**
      * Does nothing unless the timer is enabled. Any previous subscription is disposed first, so
      * repeated calls restart the tick count instead of stacking timers. interval emits on
      * RxJava's computation scheduler, and observeOn moves each tick, including its DAO reads and
      * writes, to the main thread.
      */
     private fun startUiTimer() {
          if (!uiTimerEnabled) return
          if (timerDisposable != null) {
              timerDisposable!!.dispose()
              timerDisposable = null
          }
          // The first tick fires at once because the initial delay is 0, then once per second.
          timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
              .subscribe(Consumer<Long> { aLong: Long ->

                  var downloadList= dao.getByStates(2) as ArrayList
                  // Collects every row refreshed this tick. It is posted as one sticky
                  // DownloadList, which replaces the previous sticky event of that type.
                  val dataSet = ArrayList<DownloadEntity>()

                  if (!downloadList.isEmpty()) {
                      val downloadIndex = downloadManager.downloadIndex
                      downloadList.indices.forEach { i -> val download = downloadList[i]

                          // A row without a URL cannot be matched to ExoPlayer and is skipped.
                          val downloadUrl = download.downloadUrl ?: return@forEach
                          // A row whose URL is not in ExoPlayer's index stays at state 2 and is
                          // not posted this tick.
                          val exoDownload = downloadIndex.getDownload(downloadUrl)
                          if(exoDownload!=null){
                              // ExoPlayer 已在下载时，状态 2 改为 3
                              if (exoDownload.state == Download.STATE_DOWNLOADING) {
                                  download.state=3

                              }
                              download.bytesDownloaded=exoDownload.bytesDownloaded.toLong()
                              download.percentDownloaded=exoDownload.percentDownloaded
                              // The row is saved before updateDownloadProgress runs, so a row
                              // promoted to 3 here is already visible to that method's state-3
                              // query in the same tick.
                              DownloadDb.getInstance().dao().update(download)
                              dataSet.add(download)

                          }


                      }

                  }
                  // Appends progress for state-3 rows to dataSet before it is posted.
                  updateDownloadProgress(dataSet)
                 EventBus.getDefault().postSticky(DownloadList(dataSet))
                  Log.d(TAG,"-startUiTimer计时器工作")
              })
    }


    /**
     * Returns early when no row is in state 3, when ExoPlayer has no current downloads, or when
     * none of them is in STATE_DOWNLOADING. Otherwise it stops any downloading ExoPlayer task
     * whose row is in neither state 2 nor 3. Then, for each state-3 row matched by URL to a
     * downloading task, it computes the speed, copies the progress, saves the row and appends it
     * to list.
     */
    private fun updateDownloadProgress(list:ArrayList<DownloadEntity>) {

           var downloadList= dao.getByStates(3) as ArrayList
           if (downloadList.isEmpty()) {
               return
           }
        val currentDownloads = DownloadRegistry.getDownloadManager().currentDownloads
        if (currentDownloads.isEmpty()) {
            return
        }
        val activeDownloads = ArrayList<Download>()
        currentDownloads.forEach { download ->
            if (download.state == Download.STATE_DOWNLOADING) {
                  activeDownloads.add(download)
            }
        }
        if (activeDownloads.isEmpty()) {
            return
        }



        activeDownloads.forEach { download ->
            val downloadUrl = download.request.id

            // 查询数据库
            val downloadEntity = dao.getByDownloadUrl(downloadUrl)
            // A running ExoPlayer download whose row is paused, requeued or finished loses its
            // slot and is stopped with reason 100. Downloads with no matching row are left alone.
            if (downloadEntity != null && downloadEntity.state != 3 && downloadEntity.state != 2) {
                downloadingMap.remove(download.request.id)
                Log.d(TAG,"downingTimer = "+downloadEntity.episodeName+",state="+downloadEntity.state)
                downloadManager.setStopReason(download.request.id, 100)
            }
            Log.d(TAG,"downingTimer name="+Util.fromUtf8Bytes(download.request.data))
        }

        downloadingMap.entries.forEach { entry ->
            Log.d(TAG,"downingTimer episodeName=" + entry.value.episodeName)
        }

        // This loop and the one above only log and change no state.
        var activeEntities= dao.getByStates(3, 2) as ArrayList
        if (!activeEntities.isEmpty()) {
            activeEntities.forEach {
                Log.d(TAG,"downingTimer it"+ it.episodeName)
            }
        }


        // Rows are paired with downloading tasks by URL. A row whose task is not currently
        // downloading keeps its stored progress and is not appended.
        downloadList.forEach { downloadEntity ->
                activeDownloads.forEach { download ->
                    if (download.request.id == downloadEntity.downloadUrl) {
                        Log.d(TAG,"downingTimer="+ download.bytesDownloaded)
                        // Speed is the number of bytes gained since the last save, which at one
                        // tick per second is bytes per second. For example, 1,000,000 stored and
                        // 1,300,000 now gives 300,000.
                        if (downloadEntity.bytesDownloaded > 0){
                            downloadEntity.speed =
                                download.bytesDownloaded - downloadEntity.bytesDownloaded

                        }else{
                            // With no stored bytes there is no baseline, so a random value from
                            // 153,600 up to just under 256,000 is shown instead.
                            downloadEntity.speed =
                                (Math.random() * 102400 + 153600).toLong() // 1~2 Mb/s波动
                        }
                        // 更新数据库
                        downloadEntity.bytesDownloaded = download.bytesDownloaded
                        downloadEntity.percentDownloaded = download.percentDownloaded

                        dao.update(downloadEntity)
                        list.add(downloadEntity)

                    }
                }
            }
    }


    /**
     * Sets the row to state 1 and publishes it, then stops its ExoPlayer download with reason 100
     * and frees the slot. Unlike suspendDownloadTask, it refills the freed slot at once with the
     * first state-0 row. Because the paused row is in state 1, later refills that read state 0 do
     * not pick it up.
     */
    private fun pauseDownloadTask(
        downloadEntity: DownloadEntity
    ) {

            downloadEntity.state = 1
            dao.update(downloadEntity)
            EventBus.getDefault().postSticky(DownloadList(arrayListOf(downloadEntity)))

            Log.d(TAG, "--playOrPause 执行暂停" + downloadEntity.episodeName)
            val downloadUrl = downloadEntity.downloadUrl
            // An empty URL ends the method here, after the state change but before the slot is
            // released.
            if (TextUtils.isEmpty(downloadUrl)) return
            downloadManager.setStopReason(downloadUrl, 100)

            // This lookup only feeds the log lines below.
            val downloadIndex = downloadManager.downloadIndex
            val download = downloadIndex.getDownload(downloadUrl!!)
            if (download != null) {
                Log.d(TAG,
                    "--playOrPause 执行暂停后" + Util.fromUtf8Bytes(download.request.data)
                        .toString() + "state= " + download.state
                )
            } else
                Log.d(TAG, "--playOrPause 执行暂停后 download为null")

            if (downloadEntity.downloadUrl == null) return
            downloadingMap.remove(downloadEntity.downloadUrl!!)
            var downloadEntities: List<DownloadEntity> =
                dao.getByStates(0)
            if (!downloadEntities.isEmpty()) {
                // Exactly one waiting row takes the freed slot, which keeps the slot count where
                // it was before the pause.
                val downloadEntity = downloadEntities[0]
                Log.d(
                    TAG,
                    "--playOrPause 执行暂停后 执行下一个任务name=" + downloadEntity.episodeName
                )
                downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)
                startDownloadTask("stopDownloadTask", downloadEntity)
            } else {
                Log.d(
                    TAG,
                    "--playOrPause 执行暂停后 查找下一个任务 没有任务了"
                )
            }


    }

    /**
     * Used when togglePlayPause evicts the oldest slot. The row returns to state 0, so it is
     * queued again for later refills, and its ExoPlayer download is stopped with reason 100. The
     * caller removes the row from downloadingMap, and this method starts no replacement.
     */
    private fun suspendDownloadTask( downloadEntity: DownloadEntity
    ) {
        Log.d(TAG, " downloadEntityT = " + downloadEntity.episodeName)
        downloadEntity.state = 0
        dao.update(downloadEntity)
        EventBus.getDefault().postSticky(DownloadList(arrayListOf(downloadEntity)))
        downloadManager.setStopReason(downloadEntity.downloadUrl,
            100
        )
    }


    // 删除任务（多个）
    fun removeDownloads(dataBeans: ArrayList<DownloadEntity>) {
        // Each entity is deleted through the DAO. Only entities with a URL also have their
        // ExoPlayer download removed and their slot released. Freed slots are not refilled here.
        dataBeans.forEach {
            dao.delete(it)
            if (!TextUtils.isEmpty(it.downloadUrl)){
                downloadManager.removeDownload( it.downloadUrl!!)
                downloadingMap.remove(it.downloadUrl!!)
            }
        }

    }



    /**
     * Always inserts the row, but starts it only while fewer than three slots are taken. Otherwise
     * the row stays in the database, and later refills pick it up only if it was inserted with
     * state 0.
     */
    @Synchronized
    fun addDownloadTask(downloadEntity: DownloadEntity) {
        DownloadDb.getInstance().dao().insert(downloadEntity)

        if (downloadingMap.size < 3) {
            downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)
            startDownloadTask("insetTask", downloadEntity)
            startUiTimer()
        }
    }



    /**
     * A row that holds a slot is paused, which starts the next waiting row. A row without a slot
     * always starts. When all three slots are taken, the first key in insertion order is suspended
     * back to state 0 to make room: with slots A, B, C, toggling D leaves B, C, D running and A
     * waiting.
     */
    @Synchronized
    fun togglePlayPause(downloadEntity: DownloadEntity) {
        // 1. 检查是否在 downloadingMap 中
        if (downloadingMap.containsKey(downloadEntity.downloadUrl)) {
            // 已经在 downloadingMap 中，暂停下载
            Log.d(TAG,"--playOrPause已经在现在集合中，执行暂停"+ downloadEntity.episodeName)
            pauseDownloadTask(
                downloadEntity
            )
        } else {
            // 不在 downloadingMap 中，检查 downloadingMap 是否已满
            if (downloadingMap.size>= 3) {
                // 已达到最大数量，先移除最旧的一条
                val oldestKey: String = downloadingMap.keys.elementAt(0)
                val oldestEntity = downloadingMap[oldestKey]
                if (oldestEntity != null) {
                    // 从 downloadingMap 中移除旧项
                    downloadingMap.remove(oldestKey)
                    // 暂停最旧的下载任务
                    suspendDownloadTask(
                        oldestEntity
                    )
                }
            }

            // 添加新的下载任务
            downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)
            // 开始下载任务
            startDownloadTask("playOrPause", downloadEntity)

        }

        // 重启进度更新定时器
        startUiTimer()
    }



    /**
     * Fills the free slots, up to three in total, from state-0 rows in DAO order. With zero slots
     * taken up to three rows start, with one up to two, and with two just one. With three or more
     * taken, the when has no branch and nothing happens. For example, one slot taken and five
     * waiting rows start the first two rows and bring the map to three.
     */
    @Synchronized
    fun resumeTasks() {

        val downloadEntities: List<DownloadEntity> =
            dao.getByStates(0)
        if (downloadEntities.isEmpty()) return

        val downloadCount = downloadingMap.size
        when (downloadCount) {


            0 -> {
                if(downloadEntities.size <= 3){
                    downloadEntities.forEach { downloadEntity ->
                        downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)

                    }
                }else{

                    downloadingMap.put(downloadEntities.get(0).downloadUrl!!, downloadEntities.get(0))
                    downloadingMap.put(downloadEntities.get(1).downloadUrl!!, downloadEntities.get(1))
                    downloadingMap.put(downloadEntities.get(2).downloadUrl!!, downloadEntities.get(2))
                }
                // The map was empty before this branch, so its values are exactly the rows just
                // added.
                downloadingMap.values.forEach { downloadEntity ->
                    startDownloadTask("resumeTask", downloadEntity)

                }
                startUiTimer()
            }

            1 -> {
                if(downloadEntities.size <= 2){
                    downloadEntities.forEach { downloadEntity ->
                        downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)

                    }
                }else{

                    downloadingMap.put(downloadEntities.get(0).downloadUrl!!, downloadEntities.get(0))
                    downloadingMap.put(downloadEntities.get(1).downloadUrl!!, downloadEntities.get(1))
                }
                // Only the rows just added start; the task already in the map keeps running.
                downloadEntities.take(2).forEach { downloadEntity ->
                    startDownloadTask("resumeTask", downloadEntity)
                }
                startUiTimer()
            }

            2 -> {
                if(downloadEntities.size ==1){
                    downloadEntities.forEach { downloadEntity ->
                        downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)

                    }
                }else{

                    downloadingMap.put(downloadEntities.get(0).downloadUrl!!, downloadEntities.get(0))
                }
                downloadEntities.take(1).forEach { downloadEntity ->
                    startDownloadTask("resumeTask", downloadEntity)
                }

                startUiTimer()
            }
        }
    }

    /**
     * Acts only on a change: enabling starts the timer and disabling disposes it. Repeating the
     * current value does nothing, so enabling twice does not restart the tick count.
     */
    fun setUiTimerEnabled(enabled: Boolean) {
        if (this.uiTimerEnabled) {
            if (!enabled) {
                this.uiTimerEnabled = false
                if (this.timerDisposable != null) {
                    timerDisposable!!.dispose()
                    this.timerDisposable = null
                }
            }
        } else if (enabled) {
            this.uiTimerEnabled = true
            this.startUiTimer()
        }
    }



    /**
     * ExoPlayer callback. The work is posted to the main thread through a one-item Observable, so
     * it runs after this method has returned and logged, on the same thread as the timer.
     * Completion sets state 4, records contentLength as the final byte count, frees the slot and
     * starts the first waiting row. Failure sets state 5 and keeps the progress reached. Any other
     * ExoPlayer state changes no field but still republishes the row as a sticky event.
     */
    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {

        // Rows are matched by request id, which this class compares with downloadUrl everywhere,
        // so an empty id can match nothing.
        if (TextUtils.isEmpty(download.request.id)) {
            return
        }
        val trigger =
            Observable.just<Int>(1)

        val allObserver: Disposable =
            trigger.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Int> { result: Int ->
                var downloadEntity = DownloadDb.getInstance().dao().getByDownloadUrl(download.request.id)
                // STATE_COMPLETED 完成；STATE_FAILED 失败
                if(downloadEntity!=null) {
                    when (download.state) {

                        Download.STATE_COMPLETED -> {
                            downloadEntity.state=4
                           downloadEntity.bytesDownloaded = download.bytesDownloaded.toLong()
                            downloadEntity.contentLength = download.bytesDownloaded.toLong()
                            downloadEntity.percentDownloaded = download.percentDownloaded
                            dao.update(downloadEntity)

                            downloadingMap.remove(downloadEntity.downloadUrl)
                            // One waiting row takes the slot freed by the finished download.
                            val downloadEntities = dao.getByStates(0) as ArrayList<DownloadEntity>
                            if (!downloadEntities.isEmpty()) {
                                val downloadEntity = downloadEntities[0]
                                downloadingMap.put(downloadEntity.downloadUrl!!, downloadEntity)

                                startDownloadTask(
                                    "onDownloadChanged",
                                    downloadEntity
                                )
                                startUiTimer()
                            }

                        }

                        Download.STATE_FAILED -> {
                            downloadEntity.state=5
                            downloadEntity.bytesDownloaded = download.bytesDownloaded.toLong()
                            downloadEntity.percentDownloaded = download.percentDownloaded
                            dao.update(downloadEntity)

                        }
                    }

                    EventBus.getDefault().postSticky(DownloadList(arrayListOf(downloadEntity)))
                }

            })
        allObserver.isDisposed()
        Log.d(TAG, "onDownloadChanged,download=" + download.state + ",download.name=" + download.request.data)
    }

        companion object {


        private const val TAG = "CommonDownloadManager"

        /**
         * Read once, when the companion object is first initialized. The init block and every
         * method use this same manager.
         */
        private val downloadManager: DownloadManager =
            DownloadRegistry.getDownloadManager()
        private var instance: CommonDownloadManager? = null

        /**
         * Creates the single instance lazily, with double-checked locking on the companion. The
         * first call also registers the listener through init.
         */
        fun getInstance(): CommonDownloadManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = CommonDownloadManager()
                    }
                }
            }
            return instance!!
        }
        }

}
