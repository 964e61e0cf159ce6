/*
 * Initializes the shared CommonDownloadManager when the start-download view is tapped.
 */
package com.telbenix.mihua.download

import android.view.View
import com.vallelor.library.callback.CommonDownloadManager

internal object StartDownloadClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        CommonDownloadManager.getInstance().initialize()
    }
}
