/*
 * Screen that hosts a CategoryFragmentNew declared in its layout and makes that fragment's back
 * arrow visible. CategoryFragmentNew hides the arrow in initViews. For this screen's setting to
 * win, the fragment's view must already exist and initViews must already have run when
 * super.onCreate returns.
 */
package com.telbenix.mihua.cagegory

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.common.CommonTitleCategory

/**
 * ARouter opens this screen by this path string.
 */
@Route(path = "/activity/category")
class CategoryActivity:BaseActivity(){
    override fun getLayoutId(): Int? =
        R.layout.activity_categoty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The unchecked cast throws if the layout lacks fragment_category or holds another
        // fragment type there. If the fragment has no view yet, the lookup on the next line gives
        // null and the arrow is left as it was.
        val fragment=supportFragmentManager.findFragmentById(R.id.fragment_category) as CategoryFragmentNew
        val commonTitleFragment=fragment.view?.findViewById<CommonTitleCategory>(R.id.common_title_fragment)
        commonTitleFragment?.let {
            // The !! throws if the title view has no back_iv_history child.
            commonTitleFragment.findViewById<ImageView>(R.id.back_iv_history)!!.visibility=View.VISIBLE
        }
    }
}
