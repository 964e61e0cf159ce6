/*
 * Shows the finished downloads of one video: the video id and name come from the fragment
 * arguments, and the matching DownloadDb rows are read on the IO scheduler and handed to the
 * episode adapter on the main thread. initViews does the first load through DownloadListSource and
 * DownloadListConsumer, ending in initList, which binds the RecyclerView and the click handlers.
 * onResume reloads and diffs the rows into the same adapter. The title's right button toggles the
 * adapter's edit mode and the edit bar, while allSelected and each item's isSelected flag drive
 * the select-all and delete labels.
 */
package com.telbenix.mihua.download

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.common.CommonTitle
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DownloadFinishActivityf : BaseFragment() {


    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Read from the "video_name" argument and used only as the title text.
     */
    private var videoName: String? = null

    /**
     * True when every listed item is selected. The select-all button flips it, and
     * updateDeleteButton recomputes it from the items' flags, so the next select-all tap always
     * goes the opposite way from what is shown.
     */
    var allSelected: Boolean = false

    /**
     * Stays -1 when the "video_id" argument is missing. initViews then skips the title and the
     * first load.
     */
    var videoId = -1


    /**
     * Built on first use. DiffUtil treats two rows as the same item when their downloadUrl values
     * match (TextUtils.equals also treats two nulls as equal), and as unchanged when their
     * toString output matches. The diff only comes into play through setDiffNewData in onResume.
     */
    private val adapter: DownloadFinishEpisodeAdapter by lazy {
        DownloadFinishEpisodeAdapter().apply {
            setDiffCallback(object : DiffUtil.ItemCallback<DownloadEntity>() {
                override fun areContentsTheSame(oldItem: DownloadEntity, newItem: DownloadEntity): Boolean {
                    return oldItem.toString() == newItem.toString()
                }

                override fun areItemsTheSame(oldItem: DownloadEntity, newItem: DownloadEntity): Boolean {
                    return TextUtils.equals(oldItem.downloadUrl, newItem.downloadUrl)
                }

            })
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_download_finish, container, false)
    }

    /**
     * Returns the same lazily built adapter the fragment uses, so outside code works on the
     * displayed list.
     */
    fun adapterOf(): DownloadFinishEpisodeAdapter = adapter

    /**
     * Runs the finished-download query with "source_ok" and the fragment's videoId, read at
     * subscribe time, and emits one list.
     */
    inner class DownloadListSource(private val fragment: DownloadFinishActivityf) :
        ObservableOnSubscribe<ArrayList<DownloadEntity>> {

        override fun subscribe(emitter: ObservableEmitter<ArrayList<DownloadEntity>>) {
            val downloadDb = DownloadDb.getInstance()
            emitter.onNext(
                downloadDb.dao().getFinishedByWebUrlAndVideoId(
                    "source_ok",
                    fragment.videoId
                ) as ArrayList<DownloadEntity>
            )
        }

    }

    /**
     * Called on the main thread because initViews observes on AndroidSchedulers.mainThread, so
     * initList can touch views.
     */
    inner class DownloadListConsumer(private val fragment: DownloadFinishActivityf) :
        Consumer<ArrayList<DownloadEntity>> {
        override fun accept(t: ArrayList<DownloadEntity>) {
            fragment.initList(t)
        }

    }


    /**
     * The list goes into the adapter before the view check, so the data is kept even when the view
     * or finish_rv is gone. The early return then skips all binding. Each call sets a fresh
     * LinearLayoutManager and reattaches the item and delete listeners.
     */
    fun initList(list: ArrayList<DownloadEntity>?) {
        adapter.setList(list)
        if (view?.findViewById<RecyclerView>(R.id.finish_rv) == null) return
        requireView().findViewById<RecyclerView>(R.id.finish_rv)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.finish_rv)?.layoutManager = LinearLayoutManager(context)

        adapter.setOnItemClickListener(DownloadFinishActionListener(this))

        requireView().findViewById<TextView>(R.id.delete_tv_finish).setOnClickListener(
            DeleteClickListener(
                this
            )
        )
    }

    /**
     * Stops with the title and list untouched when there are no arguments or the id is -1.
     */
    override fun initViews(view: View) {
        if (arguments == null) return
        videoId = requireArguments().getInt("video_id", -1)
        videoName = requireArguments().getString("video_name", null)
        if (videoId == -1) return
        requireView().findViewById<CommonTitle>(R.id.top_title)
            .setTitle(videoName)


        // The query runs on the IO scheduler and the result is delivered on the main thread to
        // DownloadListConsumer, which calls initList.
        val disposable = Observable.create(DownloadListSource(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadListConsumer(this))
        // The subscription is not kept
        disposable.isDisposed
    }

    override fun initData() {
        requireView().findViewById<CommonTitle>(R.id.top_title).let {
            it.setListener(object : CommonTitle.CommonTitleListener {
                override fun onBackClick(v: View) {
                    NavHostFragment.findNavController(this@DownloadFinishActivityf).navigateUp()
                }

                // Uses setEditModeAndRefresh, then switches the right text between R.string.edit
                // and R.string.download_state_complete and shows the edit bar only while editing.
                override fun onRightClick(v: TextView) {
                    if (adapter.isEditMode) {
                        adapter.setEditModeAndRefresh(false)
                        v.text = App.getInstance().resources.getString(R.string.edit)
                        requireView().findViewById<LinearLayout>(R.id.edit_ll_finish).let { ll ->
                            ll.visibility = View.GONE
                        }
                    } else {
                        adapter.setEditModeAndRefresh(true)
                        v.text = App.getInstance().resources.getString(R.string.download_state_complete)
                        requireView().findViewById<LinearLayout>(R.id.edit_ll_finish).let { ll ->
                            ll.visibility = View.VISIBLE
                        }

                    }
                }

            })
            // Flips allSelected, copies it into every item and redraws the whole list. Example:
            // with 3 items and none selected, one tap selects all 3 and updateDeleteText formats
            // the delete label with 3.
            requireView().findViewById<TextView>(R.id.all_tv_finish).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    allSelected = !allSelected
                    requireView().findViewById<TextView>(R.id.all_tv_finish).text =
                        if (allSelected) getString(R.string.cancel_select_all) else getString(R.string.select_all)
                    for (item in adapter.data) {
                        item.isSelected = allSelected
                    }
                    adapter.notifyDataSetChanged()
                    this@DownloadFinishActivityf.updateDeleteText(allSelected)

                }
            })
        }
    }

    /**
     * Does nothing when the adapter data is null or empty. Otherwise it counts the selected items.
     * Example: with 4 items and 2 selected, the label is delete_download_num formatted with 2 in
     * red and allSelected becomes false. With 0 selected, the label is the plain grey delete text.
     */
    fun updateDeleteButton() {
        adapter.data
            ?.takeIf { it.isNotEmpty() }?.let { list ->
                var selectCount = 0
                for (item in adapter.data) {
                    if (item.isSelected) {
                        selectCount++
                    }
                }
                if (selectCount == 0) {
                    requireView().findViewById<TextView>(R.id.delete_tv_finish).text =
                        String.format(App.getInstance().resources.getString(R.string.delete))

                    requireView().findViewById<TextView>(R.id.delete_tv_finish)
                        .setTextColor(App.getInstance().resources.getColor(R.color.color_FF9B9B9B))
                } else {
                    // The count fills the format argument of delete_download_num.
                    var strID = App.getInstance().resources.getString(R.string.delete_download_num)
                    requireView().findViewById<TextView>(R.id.delete_tv_finish).text =
                        String.format(strID, selectCount)
                    requireView().findViewById<TextView>(R.id.delete_tv_finish).setTextColor(
                        App.getInstance().resources
                            .getColor(R.color.color_FF0000)
                    )

                }
                // With 4 of 4 selected, allSelected becomes true and the button reads
                // cancel_select_all. Any smaller count resets it to select_all.
                if (selectCount == list.size) {
                    allSelected = true
                    requireView().findViewById<TextView>(R.id.all_tv_finish).text =
                        getString(R.string.cancel_select_all)
                } else {
                    allSelected = false
                    requireView().findViewById<TextView>(R.id.all_tv_finish).text = getString(R.string.select_all)
                }

            }
    }


    /**
     * Uses the list size instead of counting flags, because the select-all handler has just set
     * every item to selectAll. It does nothing on a null or empty list.
     */
    private fun updateDeleteText(selectAll: Boolean) {
        adapter.data
            ?.takeIf { it.isNotEmpty() }?.let { list ->
                if (selectAll) {
                    requireView().findViewById<TextView>(R.id.delete_tv_finish).setTextColor(
                        App.getInstance().resources
                            .getColor(R.color.color_FF0000)
                    )
                    requireView().findViewById<TextView>(R.id.delete_tv_finish).text =
                        String.format(
                            App.getInstance().resources.getString(R.string.delete_download_num),
                            adapter.data.size
                        )
                } else {
                    requireView().findViewById<TextView>(R.id.delete_tv_finish).setTextColor(
                        App.getInstance().resources
                            .getColor(R.color.color_FF9B9B9B)
                    )
                    requireView().findViewById<TextView>(R.id.delete_tv_finish).text =
                        String.format(App.getInstance().resources.getString(R.string.delete))
                }


            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFragmentDestroyed() {
    }

    /**
     * Reloads on every resume with the current videoId, and setDiffNewData applies the DiffUtil
     * callback above so only changed rows are updated. The id is -1 here when it was never set.
     */
    override fun onResume() {
        super.onResume()
        val disposable = Observable.create(object : ObservableOnSubscribe<ArrayList<DownloadEntity>> {
            override fun subscribe(emitter: ObservableEmitter<ArrayList<DownloadEntity>>) {
                val downloadDb = DownloadDb.getInstance()
                emitter.onNext(
                    downloadDb.dao().getFinishedByWebUrlAndVideoId(
                        "source_ok",
                        videoId
                    ) as ArrayList<DownloadEntity>
                )
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<ArrayList<DownloadEntity>> { t ->
                        adapter.setDiffNewData(t)
                    }
                )
        // The subscription is not kept
        disposable.isDisposed
    }

    /**
     * Sets isEditMode directly and redraws with notifyDataSetChanged. It updates the title through
     * setRightText rather than the button passed to onRightClick, using the same two strings and
     * the same edit-bar visibility.
     */
    fun toggleEditMode() {

        adapter.isEditMode = !adapter.isEditMode
        if (adapter.isEditMode) {
            requireView().findViewById<LinearLayout>(R.id.edit_ll_finish).let { ll ->
                ll.visibility = View.VISIBLE
            }
            requireView().findViewById<CommonTitle>(R.id.top_title).let {
                it.setRightText(App.getInstance().resources.getString(R.string.download_state_complete))
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.edit_ll_finish).let { ll ->
                ll.visibility = View.GONE
            }
            requireView().findViewById<CommonTitle>(R.id.top_title).let {
                it.setRightText(App.getInstance().resources.getString(R.string.edit))
            }
        }
        adapter.notifyDataSetChanged()
    }
}
