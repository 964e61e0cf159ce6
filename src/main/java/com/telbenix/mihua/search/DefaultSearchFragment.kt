/*
 * Shows the search page's default state: a hot-keyword list and a history tag cloud. In
 * onActivityCreated it first trims stored history, then starts the hot-search request through the
 * view model's doHttp with handler objects that hold this fragment. While the request runs, it
 * shows any hot keywords already cached in PrefsStore. It then observes history LiveData and loads
 * it. Tapping a hot keyword posts a KeywordEvent on the default EventBus, and whoever subscribes
 * runs the search. The view model and adapter are created lazily on first access.
 */
package com.telbenix.mihua.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.databinding.SearchDefaultBinding
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.LoadingProgress
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

open class DefaultSearchFragment : BaseFragment() {
    /**
     * First accessed in onActivityCreated, so the view model is obtained only once the fragment is
     * attached.
     */
    private val searchViewModelLazy: kotlin.Lazy<SearchDefaultViewModel> = kotlin.lazy { getViewModel(SearchDefaultViewModel::class.java) }
    private val searchViewModel: SearchDefaultViewModel
        get() = searchViewModelLazy.value

    private val hotSearchAdapterLazy: kotlin.Lazy<HotSearchAdapter> = kotlin.lazy(HotSearchAdapterInitializer)
    private val hotSearchAdapter: HotSearchAdapter
        get() = hotSearchAdapterLazy.value


    internal lateinit var binding: SearchDefaultBinding

    /**
     * Returning null means this fragment has no loading indicator of its own.
     */
    override fun getLoadingProgress(): LoadingProgress? {
        return null
    }

    override fun onFragmentDestroyed() {}

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = SearchDefaultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        searchViewModel.trimSearchHistory()


        val success = KeywordsSavedHandler(this)
        val fail = TimeErrorHandler(this)
        searchViewModel .doHttp(
            { HotSearchFetcher.fetchHotSearch() },
            HotSearchSuccessHandler(
                fail,
                success
            ),
            HotSearchFailForwarder(
                fail
            )
        )

        // If no PrefsStore singleton exists yet, one is created from the App instance and
        // registered, so later peekInstance calls reuse it.
        var store: PrefsStore? = PrefsStore.peekInstance()
        if (store == null) {
            store = PrefsStore(App.getInstance(), null)
            PrefsStore.setInstance(store)
        }
        val cacheKeywords = store.hotSearch

        // Cached keywords appear before the network answer arrives; a null or empty cache leaves
        // the list untouched.
        if (cacheKeywords != null && !cacheKeywords.isEmpty()) {
            showHotSearchList(cacheKeywords)
        }

        val historyDatas = ArrayList<String>()
        binding!!.flowLayoutHistory.setOnTagClickListener(TagClickListener(this))

        // Bound to viewLifecycleOwner so updates stop when the view is destroyed, and registered
        // before loadHistory so the loaded list reaches the observer.
        searchViewModel.history.observe(viewLifecycleOwner, HistoryObserver(this, historyDatas))
        searchViewModel.loadHistory()

        binding!!.deleteHistoryIv.setOnClickListener(HistoryClearListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Exposes the base class's time-error dialog to code outside this class, such as the handlers
     * given this fragment.
     */
    internal fun showTimeError() = showTimeErrorDialog()

    /**
     * Requires the fragment's view to exist. An empty list hides both the tag cloud and its header
     * row; otherwise both are shown and a fresh KeywordTagAdapter is set.
     */
    fun showHistory(historyList: ArrayList<String>) {
        val flowLayoutHistory = view!!.findViewById<TagFlowLayout>(R.id.flow_layout_history)
        val historyLayout = view!!.findViewById<RelativeLayout>(R.id.history_rl)
        if (historyList.size == 0) {
            flowLayoutHistory.visibility = View.GONE
            historyLayout.visibility = View.GONE
        } else {
            flowLayoutHistory.visibility = View.VISIBLE
            historyLayout.visibility = View.VISIBLE
            binding!!.flowLayoutHistory.setAdapter(KeywordTagAdapter(this, historyList, historyList))
        }
    }

    /**
     * The layout manager is reset on every call, but the adapter and its click listener are
     * attached only on the first call, while the adapter is still null. Later calls only replace
     * the data through setList.
     */
    fun showHotSearchList(keywords: List<String>?) {
        binding!!.hotSearchRv.layoutManager = LinearLayoutManager(requireContext())
        if (binding!!.hotSearchRv.adapter == null) {
            binding!!.hotSearchRv.adapter = hotSearchAdapter
            hotSearchAdapter.setOnItemClickListener { adapter, view, position ->
                val searchResult = hotSearchAdapter.data[position] as String
                println("DefaultSearchFragment,点击了tag，$searchResult")
                EventBus.getDefault().post(KeywordEvent(searchResult))
            }
        }
        hotSearchAdapter.setList(keywords)
    }
}
