/*
 * Feedback failure handler that dismisses the loading indicator and shows the feed_back_msg toast,
 * ignoring the message it receives.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.R
import com.telbenix.mihua.util.DESUtils

internal class FeedbackErrorLambda(private val activity: VideoPlayActivity) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        activity.dismissLoading()
        DESUtils.showToast(activity.getString(R.string.feed_back_msg))
    }
}
