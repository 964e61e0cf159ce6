/*
 * Turns GooglePayUtils billing outcomes for one purchase attempt into loading-indicator changes
 * and BaseActivity dialogs. It keeps retryCode so that the failure dialogs can start the same
 * purchase again.
 */
package com.telbenix.mihua.base

import com.telbenix.mihua.util.GooglePayUtils

class PurchaseCallback(
    private val baseActivity: BaseActivity,
    private val retryCode: Int
) : GooglePayUtils.BillingCallback {
    override fun onSuccess() {
        baseActivity.showLoading()
    }

    override fun onError(errorMessage: String) {
        val activity = baseActivity
        activity.dismissLoading()
        // Each known error string picks a specific dialog; any other message falls through to the
        // retryable failure dialog.
        when (errorMessage) {
            "already_owned_ten" -> BaseActivity.Companion.showAlreadyOwnedDialog(
                activity
            )
            "user_cancel" -> BaseActivity.Companion.showPayCancelDialog(
                activity,
                retryCode
            )
            "consumer_failed" -> BaseActivity.Companion.showGooglePayErrorDialog(
                activity
            )
            else -> BaseActivity.Companion.showPayFailedDialog(activity, retryCode)
        }
    }

    override fun onTimeUpdated(vipTime: Long) {
        baseActivity.dismissLoading()
        // The received vipTime goes to the network-error dialog, whose listener retries
        // syncVipTime with it.
        BaseActivity.Companion.showNetErrorDialog(baseActivity, vipTime)
    }

    /**
     * retryTimes is not read; any call hides loading and shows the success dialog.
     */
    override fun onRetry(retryTimes: Int) {
        baseActivity.dismissLoading()
        BaseActivity.Companion.showPaySuccessDialog(baseActivity)
    }
}
