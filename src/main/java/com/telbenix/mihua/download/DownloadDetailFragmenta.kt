/*
 * Screen at route "/activity/download_detail" that shows the activity_download_detail layout and
 * shows or hides loadingView through showLoading and onPayDone, leaving a null loadingView alone.
 */
package com.telbenix.mihua.download

import com.alibaba.android.arouter.facade.annotation.Route
import com.vallelor.library.callback.CommonDownloadManager
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import kotlinx.android.synthetic.main.activity_download_detail.*

@Route(path = "/activity/download_detail")
class DownloadDetailFragmenta : BaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.activity_download_detail
    }

    override fun onPayDone() {
        this.loadingView?.run {
            this.hide()
        }
    }

    override fun showLoading() {
        this.loadingView?.run {
            this.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // The shared manager's UI timer is disabled here and enabled again in onResume, so it
        // stays enabled only while this screen is resumed.
        CommonDownloadManager.getInstance().setUiTimerEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        CommonDownloadManager.getInstance().setUiTimerEnabled(true)
    }
}
