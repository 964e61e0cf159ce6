/*
 * Shows a bottom sheet listing the episodes of one play source in a five-column grid, from which
 * the user queues downloads. onViewCreated copies the source lists from a VideoPlayActivity host,
 * picks the list at the index passed in the arguments, syncs every bean's state with the download
 * database and fills the grid; the source menu later swaps that list. A grid tap checks storage
 * permissions, then startDownload screens VIP and duplicate items and hands a new DownloadEntity
 * to CommonDownloadManager. EventBus download events and each resume re-read bean states, and
 * every state sync also refreshes the unfinished-download counter.
 */
package com.telbenix.mihua.download

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.callback.CommonDownloadManager
import com.vallelor.library.model.DownloadList
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.bean.PlayBean
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.BooleanCallback
import com.telbenix.mihua.util.BooleanConsumer
import com.telbenix.mihua.util.CategoryCatalog
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.util.VipUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

class DownloadSourceDialog : DialogFragment() {

    /**
     * Holds one list of beans per play source, in the host's order; sourceIndex and the source
     * menu positions both index into it. It stays empty when the host is not a VideoPlayActivity.
     */
    private val playBeanLists by lazy { ArrayList<ArrayList<PlayBean>>() }
    /**
     * The list at sourceIndex that the grid shows. Its beans' state fields are rewritten in place.
     * It is null until onViewCreated gets past its checks, and updateBeanStates treats null as
     * empty.
     */
    private var currentPlayBeans: ArrayList<PlayBean>? = null
    private val adapter by lazy {
            // Runs on a grid tap with the tapped bean and its adapter position, which
            // startDownload later uses to redraw only that cell.
            DownloadAdapter { bean, position ->
                val permissions = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                var hasPermission = true
                for (permission in permissions) {
                    // Stops at the first denied permission; both must be granted to skip the
                    // request path.
                    if (ContextCompat.checkSelfPermission(context!!, permission) == PackageManager.PERMISSION_DENIED) {
                        hasPermission = false
                        break
                    }
                }

                // permissions are only requested when external storage is usable
                var requestPermission = false
                if (!hasPermission) {
                    var sdDir: File? = null

                    // The storage directory is taken when media is mounted, or when storage is not
                    // removable even if it is not reported as mounted. The request path is used
                    // only if that directory exists or can be created.
                    val sdCardExist = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                    if (sdCardExist) {
                        sdDir = Environment.getExternalStorageDirectory()
                    } else {
                        if (!Environment.isExternalStorageRemovable()) {
                            sdDir = Environment.getExternalStorageDirectory()
                        }
                    }
                    requestPermission = null != sdDir && (sdDir.exists() || sdDir.mkdirs())

                }
                if (requestPermission) {
                    val callback = BooleanCallback { ok ->
                        if (!ok) {
                            AppUtils.showToast(getString(R.string.sd_permission))
                        } else {
                            startDownload(bean, position)
                        }
                    }
                    // Runtime permissions exist from Android M onward. Older versions grant them
                    // at install, so the callback is run with true directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        RxPermissions(activity!!).request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                            .subscribe(BooleanConsumer(callback)).isDisposed
                    } else {
                        callback.onResult(true)
                    }

                } else {
                    startDownload(bean, position)
                }
            }
    }
    /**
     * Index into playBeanLists. It is read from the download_source_index argument, is 0 when that
     * is absent, and is replaced by the source menu.
     */
    private var sourceIndex = 0

    /**
     * After the VIP gate, checks run in order. An empty URL shows an error, and a state other than
     * -1 means the bean already has a download record. A database lookup by URL then catches
     * records made since the last state sync. Only after that is a new entity queued, the bean set
     * to state 3, its one cell redrawn and the counter updated.
     */
    private fun startDownload(bean: PlayBean, position: Int) {

        // VIP-only items never download here. Without an email and extraValue the user is sent to
        // login. Otherwise a BaseActivity host shows its price picker.
        if (VipUtils.needsVipToPlay(bean)) {

            if (TextUtils.isEmpty(PrefsStore.getInstance().email) || TextUtils.isEmpty(PrefsStore.getInstance().extraValue)) {
                ARouter.getInstance()
                    .build("/activity/login")
                    .navigation()
                return
            }

            val act = activity
            if (act == null || act.isFinishing || act.isDestroyed) {
                return
            }
            if (act is BaseActivity) {
                act.showPricePicker()
            }
            return
        }



        if(TextUtils.isEmpty(bean.url)){
            AppUtils.showToast(getString(R.string.current_movie_error))
        }else if (bean.state != -1) {
            AppUtils.showToast(App.app.resources.getString(R.string.downlaod_success_already))
        } else {
            val exist = DownloadDb.getInstance().dao().getByDownloadUrl(bean.url!!) != null
            if (exist) {
                AppUtils.showToast(App.app.resources.getString(R.string.downlaod_success_already))
            } else {
                val downloadBean = DownloadEntity()
                downloadBean.episodeName = bean.videoSeries
                downloadBean.videoName = bean.videoName
                downloadBean.downloadUrl = bean.url
                downloadBean.videoId = bean.vod_id
                downloadBean.image = bean.coverPic
                downloadBean.category = bean.vod_cid
                downloadBean.sourceWebUrl = "source_ok"
                CommonDownloadManager.getInstance().addDownloadTask(downloadBean)
                bean.state = 3
                adapter.notifyItemChanged(position)
                updateDownloadNum()
            }
        }
    }

    /**
     * Window features are set before the content view is inflated, because requestWindowFeature
     * must come before content is added to the window.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog?.window?.setWindowAnimations(R.style.AnimBottom)
        return inflater.inflate(R.layout.layout_downlod_video, container, false)
    }

    /**
     * Pairs with the registration at the end of onViewCreated. An early return there means no
     * registration took place.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadList) {
        val downloads: List<DownloadEntity>? = event.downloads
        if (downloads == null || downloads.isEmpty()){
            return
        }
        for (downloadBean in downloads) {
            if (downloadBean.state == 4) {
                updateBeanStates()
                adapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Re-syncs bean states with the database each time the dialog resumes, so records changed
     * while it was hidden are shown.
     */
    override fun onResume() {
        super.onResume()
        updateBeanStates()
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
        var win = dialog?.window
        win?.setDimAmount(0.7f)
        win?.setGravity(Gravity.BOTTOM)
        // The sheet takes 70 percent of the screen height at full width; on a screen 2000 pixels
        // high that is 1400 pixels.
        val height = (App.app.resources.displayMetrics.heightPixels * 0.7f).toInt()
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
    }

    /**
     * Every early return leaves the grid without data, the header views without listeners and the
     * dialog unregistered from EventBus.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { sourceIndex = it.getInt("download_source_index") }

        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }
        playBeanLists.clear()
        if(requireActivity() is VideoPlayActivity){
            val videoPlayActivity = requireActivity() as VideoPlayActivity
            playBeanLists.addAll(videoPlayActivity.playGroups)
        }
        if (playBeanLists.isEmpty()) {
            return
        }
        if (playBeanLists.size <= sourceIndex || sourceIndex < 0) {
            return
        }

        currentPlayBeans = playBeanLists[sourceIndex] ?: return

        val downloadTv: TextView = requireView().findViewById<TextView>(R.id.my_download_tv)
        val closeIv: View = requireView().findViewById(R.id.close_download_iv)
        val downloadLl: LinearLayout = requireView().findViewById(R.id.download_ll)

        downloadTv.setOnClickListener(DownloadDialogClickListener(0, this))
        closeIv.setOnClickListener(DownloadDialogClickListener(1, this))
        downloadLl.setOnClickListener(DownloadDialogClickListener(2, this))

        // States are synced before the list is handed to the adapter, so the first draw already
        // reflects the database.
        updateBeanStates()
        refreshSourceList()

        // Registered only after currentPlayBeans is set, so events refresh a populated grid.
        EventBus.getDefault().register(this)

        // Opens the download tips screen whenever PrefsStore reports a version upgrade. This
        // dialog does not clear that flag itself.
        if(PrefsStore.getInstance().hasVersionUpgraded()){
            ARouter.getInstance().build("/activity/download_tips").navigation()
        }
    }

    /**
     * When the exception is caught, the dialog is simply not shown and the caller gets no signal.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // the fragment transaction may fail once the host state is saved
        }
    }

    /**
     * Sets each bean's state to its database state, or to -1 when there is no record. Beans with
     * an empty URL keep their state. Before a source list is set there are no beans to update.
     */
    private fun updateBeanStates() {
        for (bean in currentPlayBeans.orEmpty()) {
            if(TextUtils.isEmpty(bean.url)){
                continue
            }
            val downloadBean = DownloadDb.getInstance().dao().getByDownloadUrl(bean.url!!)
            if (downloadBean == null) {
                bean.state = -1
            } else {
                bean.state = downloadBean.state
            }
        }
        updateDownloadNum()
    }
    /**
     * Takes the source label from the first bean of the list at sourceIndex but hands
     * currentPlayBeans to the adapter, so callers set both to the same list first. The
     * RecyclerView is configured only while it has no adapter, so repeated source switches do not
     * stack more spacing decorations.
     */
    private fun refreshSourceList() {
        val currentList = playBeanLists[sourceIndex]
        requireView().findViewById<TextView>(R.id.download_source_tv).text =
            CategoryCatalog.getSourceLabel(currentList[0].sourceIndex)
        val videoRv = requireView().findViewById<RecyclerView>(R.id.video_rv)
        if (videoRv.adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.video_rv).apply {
                layoutManager = GridLayoutManager(this@DownloadSourceDialog.context, 5)
                adapter = this@DownloadSourceDialog.adapter
            }
            requireView().findViewById<RecyclerView>(R.id.video_rv).addItemDecoration(GridSpacingDecoration())
        }

        adapter.setList(currentPlayBeans)
    }

     /**
      * Builds one label per source in playBeanLists order, so the picked menu position maps
      * straight back to an index in that list.
      */
     fun showSourceDialog() {
        val labels: java.util.ArrayList<CharSequence> = java.util.ArrayList()
        for (playBeans in playBeanLists) {
            labels.add(CategoryCatalog.getSourceLabel(playBeans[0].sourceIndex))
        }
        com.kongzue.dialog.v3.BottomMenu.show(requireActivity() as AppCompatActivity, labels, object : com.kongzue.dialog.interfaces.OnMenuItemClickListener {
            override fun onClick(s: String?, position: Int) {
                sourceIndex = position
                if (playBeanLists.size <= sourceIndex || sourceIndex < 0) {
                    return
                }
                currentPlayBeans = playBeanLists[sourceIndex] ?: return
                // The new source's beans are synced before the grid is given them, as in
                // onViewCreated.
                updateBeanStates()
                refreshSourceList()
            }

        })
    }

     /**
      * Counts the records the DAO reports as unfinished. The badge is hidden at zero and otherwise
      * shows the count. The view lookups are null-safe, so a call while the dialog has no view
      * only runs the query.
      */
     private fun updateDownloadNum() {
        val allUnfinishTasks: List<DownloadEntity> = DownloadDb.getInstance().dao().getUnfinished()
        if (allUnfinishTasks.isNullOrEmpty()) {
           view?.findViewById<LinearLayout>(R.id.downloadNum_ll)?.visibility = View.GONE
        } else {
           view?.findViewById<LinearLayout>(R.id.downloadNum_ll)?.visibility = View.VISIBLE
           view?.findViewById<TextView>(R.id.downloadNum_tv)?.text = allUnfinishTasks.size.toString()
        }
    }
}
