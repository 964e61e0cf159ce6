/*
 * Shows the watch history list and an edit mode for picking and deleting entries. onCreate runs
 * HistoryLoader on an io thread and passes its result on the main thread to HistoryLoadConsumer,
 * which fills historyList and calls setupRecyclerView, or to HistoryErrorConsumer, which shows the
 * empty layout. The listener classes reach the private state (historyList, adapter, allSelected)
 * only through the companion functions. historyList is the same list the adapter draws, so any
 * change to it must be followed by notifyDataSetChanged. The adapter, the item listener and the
 * delete listener exist only after a successful load.
 */
package com.telbenix.mihua.history

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.common.CommonTitle
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Opened through the router path. It lists watch history read from historyDao and has an edit mode
 * for selecting and deleting entries.
 */
@Route(path = "/activity/history")
class HistoryActivity : BaseActivity() {

    /**
     * True when every entry is selected. It is written by the select-all listener,
     * refreshSelectionState and the delete listener, and it is read to label the select-all
     * control.
     */
    private var allSelected = false

    /**
     * Stays null until a load succeeds, so every adapter?. call before that, including edit-mode
     * toggles, does nothing.
     */
    private var adapter: HistoryAdapter? = null
    private val historyList = ArrayList<KHistoryEntity>()
    /**
     * Holds the load subscription so onDestroy can dispose it and no result reaches a destroyed
     * activity.
     */
    private val disposables = CompositeDisposable()

    override fun getLoadingProgress(): LoadingProgress? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        val viewModel = getViewModel(HistoryViewModel::class.java)

        val subscription = Observable.create(HistoryLoader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HistoryLoadConsumer(this@HistoryActivity), HistoryErrorConsumer(this@HistoryActivity))

        disposables.add(subscription)

        // The title and select-all listeners are set right away, unlike the delete and item
        // listeners, which wait for setupRecyclerView.
        findViewById<CommonTitle>(R.id.common_title_history).setListener(HistoryTitleListener(this@HistoryActivity))
        findViewById<TextView>(R.id.all_tv_history).setOnClickListener(AllSelectClickListener(this@HistoryActivity))

    }

    fun updateEditMode() {
        // Toggles the flag without refreshing; the list is refreshed once at the end
        adapter?.let {
            it.editMode = !it.editMode
        }

        // HistoryTitleListener sets the same bar visibility and right-hand text on its own, so
        // both places need to change together.
        if (adapter?.editMode == true) {
            findViewById<LinearLayout>(R.id.edit_ll_history).visibility = View.VISIBLE
            findViewById<CommonTitle>(R.id.common_title_history)
                .setRightText(App.getInstance().resources.getString(R.string.download_state_complete))
        } else {
            findViewById<LinearLayout>(R.id.edit_ll_history).visibility = View.GONE
            findViewById<CommonTitle>(R.id.common_title_history)
                .setRightText(App.getInstance().resources.getString(R.string.edit))
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    companion object {
        /**
         * Called once the history has loaded. The adapter is given historyList itself rather than
         * a copy, and the delete and item listeners are attached here.
         */
        fun setupRecyclerView(activity: HistoryActivity) {
            activity.findViewById<RecyclerView>(R.id.history_rv).layoutManager =
                LinearLayoutManager(activity)
            activity.adapter = HistoryAdapter(activity.historyList)
            activity.findViewById<RecyclerView>(R.id.history_rv).adapter = activity.adapter
            activity.adapter?.setOnItemClickListener(HistoryItemListener(activity))
            activity.findViewById<TextView>(R.id.delete_tv_history)
                .setOnClickListener(DeleteClickListener(activity))
        }

        fun isAllSelected(activity: HistoryActivity): Boolean {
            return activity.allSelected
        }

        /**
         * Does nothing on an empty list. When all entries are selected, the label turns red and is
         * formatted with the whole list size, so 5 entries give 5; otherwise it turns grey with
         * the plain delete text.
         */
        fun updateDeleteButton(activity: HistoryActivity, isAllSelected: Boolean) {
            if (activity.historyList.isNotEmpty()) {
                if (isAllSelected) {
                    activity.findViewById<TextView>(R.id.delete_tv_history).setTextColor(App.getInstance().resources.getColor(R.color.color_FF0000))
                    activity.findViewById<TextView>(R.id.delete_tv_history).text =
                        String.format(
                            App.getInstance().resources.getString(R.string.delete_download_num),
                            activity.historyList.size
                        )
                } else {
                    activity.findViewById<TextView>(R.id.delete_tv_history).setTextColor(App.getInstance().resources.getColor(R.color.color_FF9B9B9B))
                    activity.findViewById<TextView>(R.id.delete_tv_history).text =
                        String.format(
                            App.getInstance().resources.getString(R.string.delete)
                        )
                }
            }
        }

        fun setAllSelected(activity: HistoryActivity, allSelected: Boolean) {
            activity.allSelected = allSelected
        }

        fun getAdapter(activity: HistoryActivity): HistoryAdapter? {
            return activity.adapter
        }

        fun getHistoryList(activity: HistoryActivity): ArrayList<KHistoryEntity> {
            return activity.historyList
        }

        /**
         * Recomputes both labels and allSelected from the entries' isSelected flags after a single
         * item is toggled. With 4 entries and 3 selected, the delete label turns red with count 3
         * and allSelected becomes false; selecting the fourth sets allSelected to true and
         * switches the select-all label. An empty list leaves everything as it was.
         */
        fun refreshSelectionState(activity: HistoryActivity) {
            if (activity.historyList.isNotEmpty()) {
                val selectedCount = activity.historyList.count { it.isSelected }
                if (selectedCount == 0) {
                    activity.findViewById<TextView>(R.id.delete_tv_history)
                        ?.text = App.getInstance().resources.getString(R.string.delete).format()
                    activity.findViewById<TextView>(R.id.delete_tv_history)
                        ?.setTextColor(App.getInstance().resources.getColor(R.color.color_FF9B9B9B))
                } else {
                    activity.findViewById<TextView>(R.id.delete_tv_history)
                        ?.text =
                        App.getInstance().resources.getString(R.string.delete_download_num)
                            .format(selectedCount)
                    activity.findViewById<TextView>(R.id.delete_tv_history)
                        ?.setTextColor(App.getInstance().resources.getColor(R.color.color_FF0000))
                }

                if (selectedCount == activity.historyList.size) {
                    activity.allSelected = true
                    activity.findViewById<TextView>(R.id.all_tv_history)
                        ?.text = App.getInstance().resources.getString(R.string.cancel_select_all)
                } else {
                    activity.allSelected = false
                    activity.findViewById<TextView>(R.id.all_tv_history)
                        ?.text = App.getInstance().resources.getString(R.string.select_all)
                }
            }
        }

    }

}
