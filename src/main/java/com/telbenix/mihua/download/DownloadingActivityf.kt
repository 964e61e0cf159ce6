/*
 * Fragment that shows the in-progress download list and offers an edit mode for selecting and
 * deleting entries. The view model's downloads reach the list through an observer. DownloadList
 * events posted on EventBus update matching entries in place by download URL and drop entries that
 * reach state 4. Selection is held both in each entity's isSelected flag and in allSelected, and
 * both are mirrored into the select-all and delete labels. EventBus registration in initViews is
 * undone in onDestroy.
 */
package com.telbenix.mihua.download

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.vallelor.library.common.DownloadRegistry
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.model.DownloadList
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.common.CommonTitle
import com.google.android.exoplayer2.util.Util
import kotlinx.android.synthetic.main.fragment_downloading.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadingActivityf : BaseFragment() {
    private var viewModel: DownloadingViewModel? = null
    var downloads: ArrayList<DownloadEntity>? = null
    var adapter: DownloadingAdapter? = null
    /**
     * True after select all is tapped on, or when updateDeleteState counts as many selected
     * entries as the list holds.
     */
    var allSelected = false
    /**
     * Download entities keyed by download URL, used to match incoming events to entries; events
     * are ignored while this map is empty.
     */
    val tasksByUrl = HashMap<String, DownloadEntity>()

    override fun initData() {
        top_title.setListener(object : CommonTitle.CommonTitleListener {
            override fun onBackClick(view: View) {
                NavHostFragment.findNavController(this@DownloadingActivityf).navigateUp()
            }

            // Entering edit mode shows the edit bar, hides the tips and relabels the button, and
            // leaving it reverses all three; nothing happens while no adapter is set.
            override fun onRightClick(view: TextView) {
                adapter?.let {
                    if (it.editMode) {
                        it.setEditModeAndNotify(false)
                        view.text = App.getInstance().resources.getString(R.string.edit)
                        edit_ll.visibility = View.GONE
                        download_tips_tv.visibility = View.VISIBLE
                    } else {
                        it.setEditModeAndNotify(true)
                        view.text = App.getInstance().resources.getString(R.string.download_state_complete)
                        edit_ll.visibility = View.VISIBLE
                        download_tips_tv.visibility = View.GONE
                    }
                }
            }
        })
        all_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Flips the flag and writes the new value to every entry, so a partly selected
                // list becomes fully selected on the first tap.
                allSelected = !allSelected
                all_tv.text = if (allSelected) App.getInstance().resources.getString(R.string.cancel_select_all) else App.getInstance().resources.getString(R.string.select_all)
                downloads?.forEach { it.isSelected = allSelected }
                adapter?.notifyDataSetChanged()
                updateDeleteButton(allSelected)
            }
        })
    }

    override fun initViews(rootView: View) {
        EventBus.getDefault().register(this)
        viewModel = getViewModel(DownloadingViewModel::class.java).apply {
            downloads?.observe(this@DownloadingActivityf, DownloadListObserver(this@DownloadingActivityf))
        }
        viewModel?.loadDownloads()
        start_download_tv.setOnClickListener(StartDownloadClickListener)
    }

    /**
     * Sets the delete label from the flag alone: when selected, the count is the whole list size,
     * so 5 entries give the red label formatted with 5; otherwise the label is the plain grey
     * text. Does nothing on a null or empty list.
     */
    fun updateDeleteButton(isSelectAll: Boolean) {
        downloads?.takeIf { it.isNotEmpty() }?.let {
            if (isSelectAll) {
                delete_tv.setTextColor(App.getInstance().resources.getColor(R.color.color_FF0000))
                delete_tv.text = String.format(App.getInstance().resources.getString(R.string.delete_download_num), it.size)
            } else {
                delete_tv.setTextColor(App.getInstance().resources.getColor(R.color.color_FF9B9B9B))
                delete_tv.text = String.format(App.getInstance().resources.getString(R.string.delete))
            }
        }
    }

    /**
     * Recounts after one row changes: with 4 entries and 2 selected, the label is formatted with 2
     * in red and allSelected becomes false; with all 4 selected, allSelected becomes true. Does
     * nothing on a null or empty list.
     */
    fun updateDeleteState() {
        downloads?.takeIf { it.isNotEmpty() }?.let {
            var count = 0
            for (item in it) {
                if (item.isSelected) {
                    count++
                }
            }
            if (count == 0) {
                delete_tv.text = String.format(App.getInstance().resources.getString(R.string.delete))
                delete_tv.setTextColor(App.getInstance().resources.getColor(R.color.color_FF9B9B9B))
            } else {
                delete_tv.text = String.format(App.getInstance().resources.getString(R.string.delete_download_num), count)
                delete_tv.setTextColor(App.getInstance().resources.getColor(R.color.color_FF0000))
            }
            if (count == downloads?.size) {
                allSelected = true
                all_tv.text = App.getInstance().resources.getString(R.string.cancel_select_all)
            } else {
                allSelected = false
                all_tv.text = App.getInstance().resources.getString(R.string.select_all)
            }
        }
    }

    // The helper listeners look rows up through the fragment's view.
    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * Row clicks stay unbound if the adapter is still null when this runs.
     */
    fun bindListeners() {
        adapter?.onItemClickListener = DownloadActionListener(this)
        delete_tv.setOnClickListener(DownloadingDeleteClickListener(this))
    }

    /**
     * Flips edit mode directly rather than through setEditModeAndNotify, then syncs the bar, tips
     * and title and refreshes every row itself.
     */
    fun toggleEditMode() {
        adapter?.let { it.editMode = !it.editMode }
        if (adapter != null && adapter!!.editMode) {
            edit_ll.visibility = View.VISIBLE
            download_tips_tv.visibility = View.GONE
            top_title.setRightText(App.getInstance().resources.getString(R.string.download_state_complete))
        } else {
            edit_ll.visibility = View.GONE
            download_tips_tv.visibility = View.VISIBLE
            top_title.setRightText(App.getInstance().resources.getString(R.string.edit))
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread, so the view updates below are allowed; the loop only logs each
     * download the registry's manager holds, with its request data decoded as UTF-8.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadList) {
        Log.d("DownloadingActivityf", "onDownloadEvent=$event")
        val manager = DownloadRegistry.getDownloadManager()
        for (task in manager.currentDownloads) {
            Log.d("DownloadingActivityf", "onDownloadEvent name=${Util.fromUtf8Bytes(task.request.data)},state=${task.state}")
        }
        val list = event.downloads
        // With no downloads in the event or no tracked URLs, the method returns before the adapter
        // refresh.
        if (list == null || list.isEmpty()) return
        if (tasksByUrl.isEmpty()) return
        list.forEach { dl ->
            val task = tasksByUrl[dl.downloadUrl] ?: return@forEach
            // Events for untracked URLs are skipped; other states only copy progress fields onto
            // the entry.
            if (dl.state != 4) {
                task.state = dl.state
                task.bytesDownloaded = dl.bytesDownloaded
                task.contentLength = dl.contentLength
                task.speed = dl.speed
                task.percentDownloaded = dl.percentDownloaded

            } else {
                // A task in state 4 leaves this list
                task.state = 4
                task.bytesDownloaded = (dl.bytesDownloaded)
                task.contentLength = dl.contentLength
                task.speed = dl.speed
                task.percentDownloaded = dl.percentDownloaded

                // Once its URL key is removed, later events for this download are skipped; if two
                // tracked entries both reach state 4 in one event, the list empties and the empty
                // view shows.
                tasksByUrl.remove(dl.downloadUrl)
                downloads?.remove(task)

                if (downloads.isNullOrEmpty()) {
                    empty_ll.visibility = View.VISIBLE
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.fragment_downloading, container, false)
    }

}
