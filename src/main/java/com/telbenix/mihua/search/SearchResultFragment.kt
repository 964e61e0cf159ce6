/*
 * Shows video search results for a keyword read from the fragment's arguments and pages them
 * through SearchResultModel. onActivityCreated sets up the model, list and adapter, then calls
 * search(true, ...) for page one. LoadMoreListener later calls search(false, ...) for further
 * pages. Each model callback hides the loading view, switches between the empty-result layout and
 * the list, and replaces or appends adapter data. The trimmed keyword is also stored with a
 * timestamp in the search keyword table.
 */
package com.telbenix.mihua.search

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.bean.KSearchKeywords
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.widget.LoadingProgress

open class SearchResultFragment : BaseFragment() {
	/**
	 * Created on first access, which happens in onActivityCreated when load-more is configured.
	 */
	private val resultAdapter: SearchResultAdapter by lazy {
		SearchResultAdapter()
	}
	/**
	 * Read from the "search_result" argument. When it is missing it stays null, and the !! uses
	 * here and in LoadMoreListener then throw.
	 */
	internal var keyword: String? = null
	private lateinit var model: SearchResultModel
	
	override fun getLoadingProgress(): LoadingProgress =
			requireView().findViewById(R.id.loadingView)
	
	
	override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
		return inflater.inflate(R.layout.fragment_search_result, parent, false)
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		println("ResultSearchFragment onActivityCreated")
		model = getViewModel(SearchResultModel::class.java)
		arguments?.apply {
			keyword = getString("search_result", null)
			// The loading view is shown only when a keyword exists and the active network reports
			// CONNECTED. Without a network, the model's own check shows a toast instead.
			if (keyword != null) {
				var cm = App.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
				var activeNetInfo: NetworkInfo? = cm.activeNetworkInfo
				if (activeNetInfo != null && activeNetInfo.isConnected) {
					if (activeNetInfo.state == NetworkInfo.State.CONNECTED) {
						requireView().findViewById<LoadingProgress>(R.id.loadingView).show()
					}
				}
			}
		}
		requireView().findViewById<RecyclerView>(R.id.video_xv).apply {
			layoutManager = LinearLayoutManager(this@SearchResultFragment.context)
			addItemDecoration(DividerItemDecoration(this@SearchResultFragment.context!!))
		}
		resultAdapter.loadMoreModule.apply {
			isEnableLoadMore = true
			setOnLoadMoreListener(LoadMoreListener(this@SearchResultFragment))
		}
		requireView().findViewById<RecyclerView>(R.id.video_xv).adapter = resultAdapter
		resultAdapter.setClickListener(DefaultSearchItemListener())
		// Runs after the adapter is attached, because the success callback writes into
		// resultAdapter and its load-more module.
		search(true, keyword!!)
		var keywords = keyword!!.trim()
		// A keyword that is only whitespace is still searched but is not saved.
		if (!TextUtils.isEmpty(keywords)) {
			var searchKeyword = KSearchKeywords()
			searchKeyword.keywords = keywords
			searchKeyword.timestamp = System.currentTimeMillis()
			KAppDBNew.getInstance().searchKeywordsDao.insert(searchKeyword)
		}
	}
	
	override fun onFragmentDestroyed() {
	}
	
	internal fun search(refresh: Boolean, key: String) {
		model.search(refresh, key, { data, noMore ->
			hideLoading()
			// Only an empty first page shows the empty layout. An empty later page keeps the list
			// visible.
			if (refresh && data.isEmpty()) {
				requireView().findViewById<LinearLayout>(R.id.empty_result_ll).visibility = View.VISIBLE
				requireView().findViewById<RecyclerView>(R.id.video_xv).visibility = View.GONE
			} else {
				requireView().findViewById<LinearLayout>(R.id.empty_result_ll).visibility = View.GONE
				requireView().findViewById<RecyclerView>(R.id.video_xv).visibility = View.VISIBLE
			}
			if (refresh) {
				resultAdapter.setNewInstance(data)
			} else {
				resultAdapter.addData(data)
			}
			// The model's noMore flag decides whether the load-more module is ended or marked
			// complete.
			if (noMore) {
				resultAdapter.loadMoreModule.loadMoreEnd()
			} else {
				resultAdapter.loadMoreModule.loadMoreComplete()
			}
		}, { msg ->
			hideLoading()
			// A failed refresh shows a toast, while a failed load-more is passed to
			// resultAdapter.loadMoreModule instead.
			if (refresh) {
				AppUtils.showToast(App.app.resources.getString(R.string.error_net))
			} else {
				resultAdapter.loadMoreModule.loadMoreFail()
			}
			// Whatever refresh is, the exact message "timeError" also opens the time error dialog.
			if (TextUtils.equals("timeError", msg)) {
				this.showTimeErrorDialog()
			}
		})
	}
}
