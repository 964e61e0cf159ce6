/*
 * Activity reachable through its ARouter path. It keeps the download manager's UI timer running
 * only between onResume and onPause, so the timer stops whenever this screen is not in the
 * foreground.
 */
package com.telbenix.mihua.download

import com.alibaba.android.arouter.facade.annotation.Route
import com.vallelor.library.callback.CommonDownloadManager
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity

@Route(path = "/activity/to_download")
class ToDownloadActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_to_download


    override fun onPause() {
        super.onPause()
        CommonDownloadManager.getInstance().setUiTimerEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        CommonDownloadManager.getInstance().setUiTimerEnabled(true)
    }
}
