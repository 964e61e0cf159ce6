/*
 * Hosts the search screen at the router path, with a SearchTitle bar on top and a result fragment
 * placed in root_fl. onCreate registers with EventBus and attaches listeners to the bar's input,
 * right text and keyboard action. A KeywordEvent, such as the one DefaultSearchFragment posts,
 * fills the input and ends in performSearch, which hides the keyboard and swaps in a new result
 * fragment under one tag. Back press first hides a visible result fragment before falling back to
 * default behaviour. onDestroy unregisters from EventBus.
 */
package com.telbenix.mihua.search

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.KeyboardListener
import com.telbenix.mihua.widget.LoadingProgress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity/search")
class SearchActivity : BaseActivity(), KeyboardListener {
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    override fun getLayoutId(): Int? =
        R.layout.activity_search

    override fun getLoadingProgress(): LoadingProgress? =
        findViewById(R.id.loadingView)

    /**
     * Does nothing if the layout has no loadingView.
     */
    override fun onPayDone() {
        val loadingView = findViewById<LoadingProgress>(R.id.loadingView)
        loadingView?.hide()
    }

    override fun showLoading() {
        val loadingView = findViewById<LoadingProgress>(R.id.loadingView)
        loadingView?.show()
    }

    /**
     * Only logs keyboard height and visibility changes.
     */
    override fun onLayoutChanged(keyboardHeight: Int, visible: Boolean) {
        Log.d(
            "SearchActivity",
            "onSoftKeyBoardChange() called with: softKeyboardHeight = [$keyboardHeight], visible = [$visible]"
        )
        val keyword = findViewById<SearchTitle>(R.id.search_bar).inputEt.text.toString()

    }

    fun performSearch(keyword: String) {
        val searchBar = findViewById<SearchTitle>(R.id.search_bar)
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is dismissed even for an empty keyword, which then returns before any
        // fragment work.
        inputMethodManager.hideSoftInputFromWindow(searchBar.windowToken, 0)
        if (TextUtils.isEmpty(keyword)) {
            return
        }

        // This tag string must match the one used in replace and onBackPressed, or lookups would
        // miss the result fragment.
        val existSearchResultFragm =
            supportFragmentManager.findFragmentByTag("serach_result_fragment")
        // An existing result fragment is hidden in its own transaction before the replace below.
        if (existSearchResultFragm != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.hide(existSearchResultFragm)
            fragmentTransaction.commit()
        }

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        val arguments = Bundle()
        // The new fragment receives the keyword under "search_result".
        arguments.putString("search_result", keyword)
        val searchResultFragment = SearchResultFragment()
        searchResultFragment.arguments = arguments
        fragmentTransaction.replace(R.id.root_fl, searchResultFragment, "serach_result_fragment")
        fragmentTransaction.commit()
    }

    /**
     * Hides the fragment with this tag if present; otherwise does nothing.
     */
    fun hideFragmentByTag(tag: String) {
        val fragmentManager = supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            val ft = fragmentManager.beginTransaction()
            ft.hide(fragment)
            ft.commit()
        }
    }

    override fun onBackPressed() {
        // Only a present, shown result fragment gives false here. A missing fragment gives null,
        // which is not false, so back press falls through to the default.
        if (supportFragmentManager.findFragmentByTag("serach_result_fragment")?.isHidden == false) {
            findViewById<SearchTitle>(R.id.search_bar).inputEt.setText("")
            hideFragmentByTag("serach_result_fragment")
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        globalLayoutListener = AppUtils.addKeyboardListener(this, this)
        findViewById<SearchTitle>(R.id.search_bar).inputEt.addTextChangedListener(
            SearchTextWatcher(this)
        )
        findViewById<SearchTitle>(R.id.search_bar).rightText.setOnClickListener(
            SearchClickListener(this)
        )
        findViewById<SearchTitle>(R.id.search_bar).inputEt.setOnEditorActionListener(
            SearchEditorActionListener(this)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets this handler touch views. Null or empty keywords are ignored, and the
     * input is filled before searching so the bar shows the keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchKeyEvent(event: KeywordEvent) {
        if (!TextUtils.isEmpty(event.keyword)) {
            findViewById<SearchTitle>(R.id.search_bar).inputEt.setText(event.keyword)
            performSearch(event.keyword!!)
        }
    }

}
