/*
 * Tabbed category screen. It builds one CategoryTabFragment per title string, in list order, and
 * passes each one its position as the "index" argument. A ViewPager and a CategoryTabLayout show
 * these pages. The title bar's back arrow is hidden here, and CategoryActivity shows it again when
 * this fragment runs inside it. Tapping topLl pushes the visible page's index into indexLiveData
 * on the CategoryViewModel.
 */
package com.telbenix.mihua.cagegory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.common.CommonTitleCategory
import com.telbenix.mihua.widget.CategoryTabLayout
import com.telbenix.mihua.widget.LoadingProgress

class CategoryFragmentNew : BaseFragment() {
    /**
     * The list is lazy because getString needs the fragment to be attached. Each title's position
     * in the list becomes its page index.
     */
    private val titles by lazy {
        arrayListOf(
            getString(R.string.movies_simple),
            getString(R.string.tv),
            getString(R.string.anime_simple),
            getString(R.string.variety_simple)
        )
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_categoty_new, container, false)
    }

    /**
     * The view model is taken from this fragment's own store, so it lives as long as this fragment
     * does.
     */
    private val viewModel: CategoryViewModel by lazy { getViewModelFromStore(viewModelStore, CategoryViewModel::class.java) }
    override fun getLoadingProgress(): LoadingProgress? =
        view?.findViewById(R.id.loadingView)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This method looks views up through view, not rootView, so the fragment's view must already
     * be set when it runs.
     */
    override fun initViews(rootView: View) {
        val fragments = arrayListOf<CategoryTabFragment>()
        titles.forEachIndexed { index, s ->
            val fragment = CategoryTabFragment()
            val bundle = Bundle()
            bundle.putInt("index",index)
            fragment.arguments=bundle
            fragment.fragmentName = s
            fragments.add(fragment)
        }
        val viewPager = view?.findViewById<ViewPager>(R.id.viewPager)
        viewPager?.let { pager ->
            pager.offscreenPageLimit = 1
            pager.adapter = CategoryPagerAdapter(fragments, childFragmentManager)
            view?.findViewById<CategoryTabLayout>(R.id.tabLayout)!!.setupTabs(pager, fragments)
            // Opens on the second page, index 1, not on the first.
            pager.currentItem=1
        }
        view?.findViewById<CommonTitleCategory>(R.id.common_title_fragment)!!
            .findViewById<ImageView>(R.id.back_iv_history)!!.visibility=View.GONE
        view?.findViewById<CommonTitleCategory>(R.id.common_title_fragment)!!
            .listenerOn = object : CommonTitleCategory.CommonTitleCategoryListener() {
                override fun onBackClick() {
                    activity?.apply {
                        // Calls finish only if the host activity is not already finishing or
                        // destroyed.
                        if (!this.isFinishing && !this.isDestroyed) finish()
                    }
                }
                override fun onSearchClick() {
                    ARouter.getInstance().build("/activity/search").navigation()
                }
            }
        view?.findViewById<LinearLayout>(R.id.topLl)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Reads the page shown at the moment of the click, not the page shown at setup.
                val index=view?.findViewById<ViewPager>(R.id.viewPager)!!.currentItem
                viewModel.indexLiveData.setValue(index)
            }

        })
    }

    override fun onFragmentDestroyed() {

    }
}
