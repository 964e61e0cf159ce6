/*
 * Shows the home screen as a tab pager with one HomeTabFragment per video category, plus fixed
 * buttons that route to the history, download and search screens through ARouter. The category
 * list arrives only through the arguments Bundle written by newInstance, so a fragment built
 * another way shows no tabs. initViews drops categories whose ids appear in the "&"-separated
 * black-class preference, builds the tab fragments, hands them to HomePagerAdapter and binds the
 * TopTabLayout to the pager. If no categories are left, it returns before the pager, tabs or
 * category button are set up.
 */
package com.telbenix.mihua.home

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.bean.JCategoryBean
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.HomeScrollViewPager
import com.telbenix.mihua.widget.LoadingProgress
import com.telbenix.mihua.widget.TopTabLayout

class HomeFragment : BaseFragment() {

    override fun getLoadingProgress(): LoadingProgress {
        return requireView().findViewById(R.id.loadingView)
    }

    override fun initListeners() {
        requireView().findViewById<View>(R.id.btn_history).setOnClickListener(NavigationClickListener.historyClick)
        requireView().findViewById<View>(R.id.btn_download).setOnClickListener(NavigationClickListener.downloadClick)
        requireView().findViewById<View>(R.id.btn_search).setOnClickListener(NavigationClickListener.searchClick)
    }

    override fun initViews(rootView: View) {
        arguments?.let {
            val categoryBeanList = it.getParcelableArrayList<JCategoryBean>(HOME_CATEGORY_LIST_KEY)
            val finalList: List<JCategoryBean>? = if (!categoryBeanList.isNullOrEmpty()) {
                // A shared PrefsStore is created from the App instance and registered when none
                // exists yet, so later peekInstance calls return this one.
                var prefsStore = PrefsStore.peekInstance()
                if (prefsStore == null) {
                    prefsStore = PrefsStore(App.getInstance())
                    PrefsStore.setInstance(prefsStore)
                }
                // Category ids separated by "&" are left out of the tabs
                val blackClass = prefsStore.getBlackClass()
                if (!TextUtils.isEmpty(blackClass)) {
                    // Ids are compared as strings: with "3&7", a category whose list_id is 7
                    // matches "7" and is dropped, while list_id 37 stays.
                    val blackList = blackClass!!.split("&")
                    val filteredList = arrayListOf<JCategoryBean>()
                    for (category in categoryBeanList) {
                        if (!blackList.contains(category.list_id.toString())) {
                            filteredList.add(category)
                        }
                    }
                    filteredList
                } else {
                    categoryBeanList
                }
            } else {
                categoryBeanList
            }
            // A null, empty or fully filtered list ends here, which leaves the pager with no
            // adapter and the category icon with no click listener.
            if (finalList.isNullOrEmpty()) {
                return
            }
            Log.d(TAG, "initUI")
            val tabFragments = arrayListOf<HomeTabFragment>()
            for (category in finalList) {
                val tabFragment = HomeTabFragment()
                val args = Bundle().apply {
                    // Each tab fragment gets its own category under this key in its arguments.
                    putParcelable("home_tab_cid_key", category)
                }
                tabFragment.arguments = args
                // The name also becomes the tab title through HomePagerAdapter.getPageTitle; a
                // null name gives an empty title.
                tabFragment.fragmentName = category.list_name ?: ""
                tabFragments.add(tabFragment)
            }

            requireView().findViewById<HomeScrollViewPager?>(R.id.viewpager)?.apply {
                // Keeps one page on each side of the current one alive in memory.
                offscreenPageLimit = 1
                adapter = HomePagerAdapter(tabFragments, childFragmentManager)

                val tabLayout = requireView().findViewById<TopTabLayout>(R.id.tabLayout)
                // The tabs are set up after the adapter is assigned, so the pager already has its
                // page count and titles.
                tabLayout.setupTabs(this, tabFragments)
            }

            requireView().findViewById<ImageView>(R.id.category_iv).setOnClickListener(CategoryClickListener)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        Log.d(TAG, "layoutView")
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Maps a fixed index to an ARouter path; only the three shared instances in the companion are
     * created, one per index from 0 to 2, and any other index throws.
     */
    private class NavigationClickListener(private val index: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> ARouter.getInstance().build("/activity/history").navigation()
                1 -> ARouter.getInstance().build("/activity/download_detail").navigation()
                2 -> ARouter.getInstance().build("/activity/search").navigation()
                else -> throw KotlinNullPointerException()
            }
        }

        companion object {
            val historyClick = NavigationClickListener(0)
            val downloadClick = NavigationClickListener(1)
            val searchClick = NavigationClickListener(2)
        }
    }

    companion object {

        private const val TAG = "HomeFragment"

        private const val HOME_CATEGORY_LIST_KEY = "key_category_list"

        /**
         * Puts the category list into the arguments under the key that initViews reads back.
         */
        fun newInstance(categoryBeanList: ArrayList<JCategoryBean>): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle();
            args.putParcelableArrayList(HOME_CATEGORY_LIST_KEY, categoryBeanList)
            fragment.arguments = args
            return fragment
        }
    }

}
