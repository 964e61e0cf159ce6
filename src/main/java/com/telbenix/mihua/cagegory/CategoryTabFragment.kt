/*
 * Shows one category's videos in a three-column paged grid, with a filter panel whose type, area
 * and year choices reload the list. The CategoryViewModel comes from the parent fragment's
 * ViewModelStore, so tabs under one parent share it and key their data by categoryIndex. onResume
 * wires the panel, paging and grid only while the RecyclerView has no adapter. It fills the grid
 * from the cache or the database, then from loadVideos. Scroll position decides whether the
 * parent's topLl shows.
 */
package com.telbenix.mihua.cagegory

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.download.GridSpacingDecoration
import com.telbenix.mihua.widget.LoadingProgress
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.android.material.appbar.AppBarLayout

class CategoryTabFragment : BaseFragment() {

    private val adapter: RecommendAdapter by lazy {
        RecommendAdapter()
    }

    private val viewModel: CategoryViewModel by lazy{
        // This is resolved on first use, and parentFragment!! throws if this fragment is not
        // nested in another.
        getViewModelFromStore(parentFragment!!.viewModelStore, CategoryViewModel::class.java)
    }

    /**
     * A typeId of 0 means no type is picked, and loadVideos then sends categoryIndex + 1 as all.
     */
    private var typeId = 0        // 类型
    private var areaType = 0      // 地区
    private var year = 0          // 年份
    private var categoryIndex = 0 //当前的分类

    override fun getLoadingProgress(): LoadingProgress? =
        view?.findViewById(R.id.loadingView)

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.fragment_tab_categoty, container, false)

    override fun initViews(rootView: View) {
        arguments?.apply {
            // getInt returns 0 when INDEX is absent, so such a tab loads category 0.
            categoryIndex = getInt(INDEX)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Log.d("hhhh","obj="+"CategoryTabFragment initUi,adapter=${requireView().findViewById<RecyclerView>(R.id.category_xrv).adapter}")
        // A recreated view starts with no adapter, so this setup runs once per view rather than on
        // every resume. The lazy adapter and its data carry over to the new view.
        if (requireView().findViewById<RecyclerView>(R.id.category_xrv).adapter == null) {
            requireView().findViewById<CategoryKView>(R.id.category_view).showType(categoryIndex)
            requireView().findViewById<CategoryKView>(R.id.category_view).onSelected =
                object : FilterSelectListener {
                    override fun onFilterSelected(row: Int, id: Int) {
                        // The panel's row: 0 is the type (cid), 1 the area and 2 the year. Any change
                        // reloads from the first page.
                        when (row) {
                            0 -> typeId = id
                            1 -> areaType = id
                            2 -> year = id

                        }
                        loadVideos(true)
                    }
                }
            adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    loadVideos(false)
                }
            })
            // A non-empty cache is shown without a network call. An empty or null cache shows the
            // loading view, fills from the database when it can, and then refreshes from the first
            // page either way.
            var videos = viewModel.getCategoryVideos(categoryIndex)
            if (videos.isNullOrEmpty()) {
                showLoading()
                viewModel.getDataFromDb(categoryIndex, success = {
                    adapter.setNewInstance(it)
                    loadVideos(true)
                }, fail = {
                    loadVideos(true)
                })

            } else {
                adapter.setNewInstance(videos as MutableList<VideoEntity>)
            }


            val recyclerView =
                requireView().findViewById<RecyclerView>(R.id.category_xrv)

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateTopVisibility()
                    }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.category_xrv).layoutManager = GridLayoutManager(context, 3)
            requireView().findViewById<RecyclerView>(R.id.category_xrv).adapter = adapter

            // This check avoids stacking a second spacing decoration on the same RecyclerView.
            if (requireView().findViewById<RecyclerView>(R.id.category_xrv).itemDecorationCount == 0) {
                requireView().findViewById<RecyclerView>(R.id.category_xrv).addItemDecoration(
                    GridSpacingDecoration()
                )
            }
        }

        // Runs on every resume so topLl matches the current scroll position.
        updateTopVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.indexLiveData.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(index: Int?) {
                // Only the tab whose categoryIndex matches the emitted index reacts, by scrolling
                // to the first item and expanding the app bar.
                if (index != null && index == categoryIndex) {
                    this@CategoryTabFragment.view?.findViewById<RecyclerView>(R.id.category_xrv)
                        ?.scrollToPosition(0)
                    requireView().findViewById<AppBarLayout>(R.id.app_bar_layout)
                        .setExpanded(true)
                }

            }
        })
    }

    override fun onFragmentDestroyed() {

    }

    companion object {
        private const val INDEX = "index"
    }

    private fun loadVideos(isClear: Boolean) {
        // For categoryIndex 2 with no type, this sends all = 3 and category = 0. With typeId 5 it
        // sends all = 0 and category = 5. The year is sent as text, so an unset year goes as "0".
        viewModel.loadCategory(
            index = categoryIndex,
            all = if (typeId == 0) categoryIndex + 1 else 0,
            category = typeId,
            year = year.toString(),
            areaType = areaType,
            isRefresh = isClear,
            success = { list, noMore ->
                hideLoading()
                if (isClear) {
                    // A refresh replaces the list and a page load appends to it. noMore then
                    // either ends paging or completes this page.
                    adapter.setNewInstance(list as MutableList<VideoEntity>)
                } else {
                    adapter.addData(list)
                }
                if (noMore) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            },
            fail = {
                if (TextUtils.equals("timeError", it)) {
                    showTimeErrorDialog()
                }
                hideLoading()
                adapter.loadMoreModule.loadMoreFail()
            })
    }

    private fun updateTopVisibility() {
        val layoutManager =
            requireView().findViewById<RecyclerView>(R.id.category_xrv).layoutManager ?: return
        val firstVisibleItemPosition =
            (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        // requireParentFragment and the cast throw when the parent is missing or is not a
        // CategoryFragmentNew. The exception is logged and topLl is left unchanged. topLl shows
        // once the first visible position is 22 or more, which in three columns is from the eighth
        // row.
        try {
            (requireParentFragment() as CategoryFragmentNew).requireView().findViewById<LinearLayout>(
                R.id.topLl
            ).visibility =
                if (firstVisibleItemPosition > 21) View.VISIBLE else View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
