/*
 * Shows a summary row for the download in progress and a list of finished downloads grouped per
 * video. initViews fills the row from the database and registers on EventBus. Each DownloadList
 * event refreshes the row, and reloads the finished list when any item reaches state 4. That list
 * is built on an IO thread with RxJava, keyed by videoId, and handed to DownloadFinishAdapter on
 * the main thread. Tapping the row navigates to downloadingFragment, and the title's back button
 * finishes the host activity.
 */
package com.telbenix.mihua.download

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.model.DownloadList
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.common.CommonTitle
import com.telbenix.mihua.util.formatFileSize
import com.telbenix.mihua.util.GlideImageLoader
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

class DownloadDetailActivityf : BaseFragment() {
    private lateinit var model: DownloadViewModel
    /**
     * Created on the first non-empty result and then reused through updateData.
     */
    private var adapter: DownloadFinishAdapter? = null
    /**
     * Holds the running finished-list query so a reload or onDestroy can cancel it.
     */
    private var disposable: Disposable? = null
    /**
     * The % pattern multiplies by 100 before formatting with two decimals.
     */
    private val percentFormat = DecimalFormat("0.00%")

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_download_detail, container, false)
    }

    override fun initViews(rootView: View) {
        model = getViewModel(DownloadViewModel::class.java)
        // Null means no live speeds are merged, so the row comes from the database alone.
        updateDownloadingStatus(null)
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadFinishedDownloads()
    }

    override fun initListeners() {
        view?.findViewById<LinearLayout>(R.id.downloading_rl)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NavHostFragment.findNavController(this@DownloadDetailActivityf).navigate(R.id.downloadingFragment, null)
            }
        })
        requireView().findViewById<CommonTitle>(R.id.top_title).setListener(object : CommonTitle.CommonTitleListener {
            override fun onBackClick(view: View) {
                activity?.finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews. Disposing keeps a pending query from
        // delivering after destruction.
        EventBus.getDefault().unregister(this)
        disposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadList) {
        val downloads = event.downloads
        // Null or empty events leave the summary row untouched.
        if (downloads.isNullOrEmpty()) return
        // One item in state 4 is enough to reload, so the loop stops at the first.
        for (download in downloads) {
            if (download.state == 4) {
                loadFinishedDownloads()
                break
            }
        }
        updateDownloadingStatus(downloads)
    }

    fun loadFinishedDownloads() {
        // Cancels any earlier load so an older result can't overwrite a newer one.
        disposable?.dispose()
        disposable = Observable.create<SparseArray<DownloadEntity>>(object : ObservableOnSubscribe<SparseArray<DownloadEntity>> {
            override fun subscribe(emitter: ObservableEmitter<SparseArray<DownloadEntity>>) {
                val downloadDb = DownloadDb.getInstance()
                val dao = downloadDb.dao()
                // The cast requires getFinished to return an ArrayList, otherwise it throws
                // ClassCastException.
                val allDownload = dao.getFinished() as ArrayList<DownloadEntity>
                if (allDownload.isEmpty()) {
                    // An empty array is still emitted so the subscriber switches to the empty
                    // view.
                    if (!emitter.isDisposed) emitter.onNext(SparseArray<DownloadEntity>())
                    return
                }
                // One entry per video, carrying the episode count and the summed size
                val albumSparse = SparseArray<DownloadEntity>()
                // The first entity seen for a videoId becomes the group entry and is mutated in
                // place. For example, finished episodes of video 7 sized 100, 200 and 300 give one
                // entry with albumCount 3 and albumTotalLength 600.
                for (entity in allDownload) {
                    val existing = albumSparse.get(entity.videoId)
                    if (existing == null) {
                        entity.albumCount = 1
                        entity.albumTotalLength = entity.contentLength
                        albumSparse.put(entity.videoId, entity)
                    } else {
                        existing.albumTotalLength = existing.albumTotalLength + entity.contentLength
                        existing.albumCount = existing.albumCount + 1
                    }
                }
                if (!emitter.isDisposed) emitter.onNext(albumSparse)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<SparseArray<DownloadEntity>> {
                override fun accept(albums: SparseArray<DownloadEntity>) {
                    val downloadedRv = view?.findViewById<RecyclerView>(R.id.downloaded_rv)
                    val emptyLl = view?.findViewById<LinearLayout>(R.id.empty_ll)
                    // A null view means the result arrived after the view was destroyed, so
                    // nothing is updated.
                    if (downloadedRv != null) {
                        if (albums != null && albums.size() > 0) {
                            downloadedRv.visibility = View.VISIBLE
                            emptyLl!!.visibility = View.GONE
                            // The adapter and its navigator are set up once, on the first
                            // non-empty result, and later results only replace its data.
                            if (downloadedRv.getAdapter() == null) {
                                downloadedRv.layoutManager = LinearLayoutManager(context)
                                adapter = DownloadFinishAdapter(albums)
                                downloadedRv.adapter = adapter
                                setupAdapterCallbacks()
                            } else {
                                adapter?.updateData(albums)
                            }
                        } else {
                            downloadedRv.visibility = View.GONE
                            emptyLl!!.visibility = View.VISIBLE
                        }
                        // Runs in both branches, and does nothing while only empty results have
                        // arrived, because adapter is still null.
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    private fun setupAdapterCallbacks() {
        // Must run after the adapter exists, or the safe call skips it.
        adapter?.listener = DownloadFinishNavigator(this@DownloadDetailActivityf)
    }

    /**
     * Queries the download database synchronously on the calling thread. The row is hidden when
     * nothing is unfinished. Otherwise the first entity in state 3 or 2 is shown, or else the
     * first unfinished one marked paused.
     */
    private fun updateDownloadingStatus(fresh: List<DownloadEntity>?) {
        val downloadingRl = view?.findViewById<LinearLayout>(R.id.downloading_rl)
        val downloadingStateTv = view?.findViewById<TextView>(R.id.downloading_state_tv)
        // Returns when the view doesn't exist, for example if an event arrives after the view is
        // destroyed.
        if (downloadingRl == null || downloadingStateTv == null) return
        val downloadDb = DownloadDb.getInstance()
        val dao = downloadDb.dao()
        var list = dao.getUnfinished()
        if (list.isEmpty()) {
            downloadingRl.visibility = View.GONE
        } else {
            downloadingRl.visibility = View.VISIBLE
            val activeDownloads = dao.getByStates(3, 2) as MutableList<DownloadEntity>
            if (activeDownloads.isNotEmpty()) {
                val entity = activeDownloads.get(0)
                if (entity.state == 3) {
                    downloadingStateTv.text = getString(R.string.downloading)
                    val downloadingNameTv = requireView().findViewById<TextView>(R.id.downloading_name_tv)
                    downloadingNameTv.text = entity.videoName + "  " + entity.episodeName
                    // For example, 45.5 becomes 0.455 and shows as 45.50%, and a negative value
                    // shows as 0.00%.
                    val percent = (entity.percentDownloaded / 100f).let { if (it < 0) 0f else it }
                    val percentString = percentFormat.format(percent) ?: ""
                    // Takes the event's speed for the same downloadUrl. Without an event or a
                    // match the stored speed stays, and a negative speed displays as zero.
                    if (fresh != null && fresh.isNotEmpty()) {
                        val target = fresh.find { it.downloadUrl == entity.downloadUrl }
                        if (target != null) entity.speed = target.speed
                    }
                    val speed = if (entity.speed >= 0) entity.speed else 0L
                    val downloadingProgressTv = requireView().findViewById<TextView>(R.id.downloading_progress_tv)
                    downloadingProgressTv.text = "%s/s   %s".format(formatFileSize(speed), percentString)
                    GlideImageLoader.loadWithError(requireView().findViewById<ImageView>(R.id.video_cover_iv), entity.image)
                } else {
                    downloadingStateTv.text = getString(R.string.downloading)
                    val downloadingNameTv = requireView().findViewById<TextView>(R.id.downloading_name_tv)
                    downloadingNameTv.text = entity.videoName + "  " + entity.episodeName
                    val downloadingProgressTv = requireView().findViewById<TextView>(R.id.downloading_progress_tv)
                    downloadingProgressTv.text = getString(R.string.working_downloading)
                    GlideImageLoader.loadWithError(requireView().findViewById<ImageView>(R.id.video_cover_iv), entity.image)
                }
            } else if (list.isNotEmpty()) {
                // Reached when unfinished items exist but none is in state 3 or 2. The list is
                // known non-empty here because of the outer check.
                val entity = list[0]
                downloadingStateTv.text = getString(R.string.downloading)
                val downloadingNameTv = requireView().findViewById<TextView>(R.id.downloading_name_tv)
                downloadingNameTv.text = entity.videoName + "  " + entity.episodeName
                val downloadingProgressTv = requireView().findViewById<TextView>(R.id.downloading_progress_tv)
                downloadingProgressTv.text = getString(R.string.already_pause)
                GlideImageLoader.loadWithError(requireView().findViewById<ImageView>(R.id.video_cover_iv), entity.image)
            }
        }
    }
}
