/*
 * Shows one category tab of the home screen as a three-column grid of videos that can be refreshed
 * by pulling down. The tab reads its category from the fragment arguments. On each resume it shows
 * the list cached in a view model shared through the parent fragment, and falls back to the local
 * database and then the network. Network results are cached back into the view model and pushed
 * into the adapter. The adapter's diff listener asks the view model how many previous items
 * changed, so the grid can jump to the top and a pull-to-refresh toast can report the count.
 */
package com.telbenix.mihua.home

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.bean.JCategoryBean
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.download.WrapContentLinearLayoutManager
import com.telbenix.mihua.download.GridSpacingDecoration
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.widget.LoadingProgress
import com.chad.library.adapter.base.diff.ListChangeListener
import kotlinx.android.synthetic.main.fragment_home_tab.*

class HomeTabFragment : BaseFragment() {

    // Set by the pull-to-refresh listener and cleared by the next list change, so only a refresh
    // the user starts produces a toast.
    private var refreshing = false
    private var category: JCategoryBean? = null
    // Stays -1 until a category argument is read; it keys the cache and every load.
    private var listId = -1
    // Lives in the parent fragment's store, so all tabs under one parent share one view model and
    // its cache; this fragment must be nested in a parent.
    private val viewModel by lazy { getViewModelFromStore(parentFragment!!.viewModelStore, HomeTabViewModel::class.java) }

    override fun getLoadingProgress(): LoadingProgress? {
        return loadingView
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_home_tab, parent, false)
    }

    override fun initViews(rootView: View) {
        val bundle = arguments ?: return
        // Without this argument, category stays null and onResume loads nothing.
        bundle.getParcelable<JCategoryBean>("home_tab_cid_key")?.apply {
            category = this
            listId = list_id
            // Load more is switched off; the grid ends with a footer that opens the category
            // screen instead.
            smartLayout.setEnableAutoLoadMore(false)
            smartLayout.setEnableLoadMore(false)
            smartLayout.setEnableOverScrollBounce(false)
            smartLayout.setEnableOverScrollDrag(false)
            smartLayout.setDragRate(0.3f)
            smartLayout.setReboundDuration(300)

            recyclerView?.layoutManager = WrapContentLinearLayoutManager(requireContext())

            smartLayout.setOnRefreshListener {
                refreshing = true
                loadData(false)
            }
        }
    }

    private val adapter by lazy { VideoAdapter() }

    private fun showVideos(list: List<VideoEntity>) {
        // A missing adapter marks the first call, which sets up layout, decoration, listeners and
        // footer once; later calls only hand the new list to the differ.
        if (recyclerView?.adapter == null) {
            // Replaces the linear manager set in initViews with a three-column grid.
            recyclerView?.layoutManager = GridLayoutManager(context, 3)
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(GridSpacingDecoration())
            }
            adapter.listener = object : VideoCallback {
                override fun onVideoClicked(videoBean: VideoEntity) {
                    VideoPlayActivity.launch(videoBean.vod_id, false)
                }
            }
            adapter.setDiffCallback(object : DiffUtil.ItemCallback<VideoEntity>() {
                override fun areContentsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean {
                    // Contents are compared by their string form, so a changed field counts as a
                    // content change only if toString includes it.
                    return oldItem.toString() == newItem.toString()
                }

                override fun areItemsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean {
                    return oldItem.vod_id == newItem.vod_id
                }
            })
            if (!adapter.hasFooterLayout()) {
                val footer = LayoutInflater.from(context).inflate(R.layout.layout_home_footer, recyclerView, false)
                footer.setOnClickListener(CategoryClickListener)
                adapter.addFooterView(footer)
            }
            // Runs after each list the differ commits, including the first setList.
            adapter.getDiffer().addListListener(object : ListChangeListener<VideoEntity> {
                override fun onCurrentListChanged(previousList: List<VideoEntity>, currentList: List<VideoEntity>) {
                    // extra is the number of previous items missing or changed in the new list,
                    // and any nonzero value scrolls back to the top; for example, 25 of 30 old
                    // items found unchanged gives 5.
                    viewModel.findChange(previousList, currentList) { extra ->
                        if (extra != 0)
                            recyclerView?.let {
                                it.scrollToPosition(0)
                            }
                        if (refreshing) {
                            refreshing = false
                            // Zero and exactly 30 pick fixed messages; any other count is
                            // formatted into the numbered message.
                            val msgTemplate = when (extra) {
                                0 -> App.app.resources.getString(R.string.update_movie_new)
                                30 -> App.app.resources.getString(R.string.update_movie_ready)
                                else -> String.format(App.app.resources.getString(R.string.update_movie_num), extra)
                            }
                            AppUtils.showToast(msgTemplate)
                        }
                    }
                }
            })
            recyclerView?.adapter = adapter
            adapter.setList(list)
        } else adapter.setDiffNewData(list as ArrayList<VideoEntity>)
    }

    private fun loadData(withDialog: Boolean) {
        if (withDialog)
            showLoading()
        // On success the list is cached under listId before it is shown, so the next onResume can
        // skip the database.
        viewModel.fetchListWithDetail(listId, {
            viewModel.putVideos(listId, it)
            showVideos(it)
        }, {
            hideLoading()
            // A timeError message opens the time dialog; any other error offers a retry that
            // reloads with the loading dialog shown.
            if (TextUtils.equals("timeError", it)) {
                showTimeErrorDialog()
            } else {
                showDataErrorDialog {
                    loadData(true)
                }
            }
        }, {
            // The third callback ends the pull-down animation and hides the loading view.
            smartLayout?.finishRefresh()
            hideLoading()
        })
    }

    override fun onResume() {
        super.onResume()
        category ?: return
        // An empty cached list is treated the same as no cache.
        viewModel.getVideos(listId)?.takeIf { it.isNotEmpty() }.let {
            if (it == null) {
                // A database hit is shown at once and then refreshed quietly from the network; a
                // miss loads from the network with the loading dialog.
                viewModel.fetchHomeListFromDB(listId, {
                    showVideos(it)
                    loadData(false)
                }, {
                    loadData(true)
                })
            } else showVideos(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
