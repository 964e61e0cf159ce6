/*
 * Opens the category screen through ARouter whenever the view it is attached to is clicked.
 */
package com.telbenix.mihua.home

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object CategoryClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/activity/category").navigation()
    }
}
