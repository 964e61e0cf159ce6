/*
 * Shows the PC guide layout as the ARouter target /activity/guide. On each start it clears the
 * decor view's padding and sets the window to match the parent in both directions, so the content
 * fills the screen.
 */
package com.telbenix.mihua.detail

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.R

@Route(path = "/activity/guide")
class PcDownGuildActivity : Activity() {
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_pc_guide)
    }

    override fun onStart() {
        super.onStart()
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }
}
