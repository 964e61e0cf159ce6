/*
 * Base activity that sets up the content view, EventBus registration and init hooks in onCreate,
 * and runs the in-app purchase flow. A purchase starts through GooglePayUtils with a
 * PurchaseCallback. Its outcomes come back to the companion's show*Dialog functions, which first
 * call dismissDialogs so instances from earlier outcomes get a() called, then keep the new
 * instance in a field. After payment, syncVipTime writes vipTime to the LeanCloud Login record, or
 * only to PrefsStore when no login is stored, and retries through the network-error dialog.
 * onPurchasesUpdated also receives Play Billing updates for purchased items.
 */
package com.telbenix.mihua.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.leancloud.AVObject
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.LoginBean
import com.telbenix.mihua.download.PricePickerDialog
import com.telbenix.mihua.my.PaySuccessEvent
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.GooglePayUtils
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.LoadingProgress
import com.gsh.dialoglibrary.a
import com.gsh.dialoglibrary.ConfirmDialog
import com.kongzue.dialog.v3.MessageDialog
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), PurchasesUpdatedListener {
    
    /**
     * Each of these five fields holds the last instance created by the matching show function, so
     * dismissDialogs can reach it before the next one replaces it.
     */
    private var cancelPayDialog: a? = null
    private var paySuccessDialog: a? = null
    private var googlePayErrorDialog: a? = null
    private var alreadyOwnedDialog: a? = null
    private var payFailedDialog: a? = null
    private var retryLimit = 3

    open fun onPurchaseRefresh() {}
    /**
     * Empty hook that the vipTime save subscribers call once the upload has finished, whether it
     * succeeded or failed.
     */
    open fun onPayDone() {}

    /**
     * Returning null makes onCreate skip setContentView.
     */
    open fun getLayoutId(): Int? = null

    protected open fun initView() {}
    protected open fun initData() {}
    protected open fun getLoadingProgress(): LoadingProgress? = null
    /**
     * When true, onCreate registers this activity with the default EventBus and onDestroy
     * unregisters it.
     */
    protected open fun usesEventBus(): Boolean = false

    /**
     * True until the activity starts finishing or is destroyed; each show*Dialog function in the
     * companion checks it first.
     */
    protected fun isActivityAlive(): Boolean =
        !isFinishing && !isDestroyed

    open fun <T : ViewModel> getViewModel(modelClass: Class<T>): T {
        // A ViewModelProvider over this activity's store returns the same modelClass instance for
        // as long as the store lives; the factory builds it with App.app only on the first
        // request.
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(App.app)
        return ViewModelProvider(viewModelStore, factory).get(modelClass)
    }

    open fun showLoading() {
        getLoadingProgress()?.show()
    }

    open fun dismissLoading() {
        getLoadingProgress()?.hide()
    }

    protected fun showDataErrorDialog(click: () -> Unit) {
        MessageDialog.show(
            this,
            getString(R.string.dialog_title),
            getString(R.string.data_error),
            getString(R.string.confirm),
            getString(R.string.cancel)
        ).also {
            // click runs only from the OK button; the cancel button adds no action of its own.
            it.setOnOkButtonClickListener { baseDialog, v ->
                click()
                false
            }
            it.setOnCancelButtonClickListener { dialog, view -> false }
        }
    }

    protected fun showTimeErrorDialog() {
        MessageDialog.show(
            this,
            getString(R.string.dialog_title),
            getString(R.string.time_error),
            getString(R.string.confirm)
        ).also {
            // Made non-cancelable; OK opens the system date and time settings.
            it.setCancelable(false)
            it.setOnOkButtonClickListener { dialog, v ->
                startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                false
            }
        }
    }

    companion object {

        /**
         * Reached when PurchaseCallback gets user_cancel; b() on RetryPayListener starts the same
         * purchase again.
         */
        fun showPayCancelDialog(baseActivity: BaseActivity, retryCode: Int) {
            if (!baseActivity.isActivityAlive()) return
            baseActivity.dismissDialogs()
            // Each show function follows this pattern: return if the activity is gone, call a() on
            // all stored instances, create the new one, store it in its field, then call b() on
            // it.
            baseActivity.cancelPayDialog = com.gsh.dialoglibrary.a(
                baseActivity,
                baseActivity.getString(R.string.pay_tips_title),
                baseActivity.getString(R.string.confirm_cancel_pay),
                App.app.resources.getString(R.string.confirm),
                baseActivity.getString(R.string.retry_pay),
                RetryPayListener(
                    baseActivity,
                    retryCode
                )
            ).also { it.b() }
        }

        /**
         * Fallback for any unrecognised billing error; its listener retries through a() rather
         * than b().
         */
        fun showPayFailedDialog(baseActivity: BaseActivity, retryCode: Int) {
            if (!baseActivity.isActivityAlive()) return
            baseActivity.dismissDialogs()
            baseActivity.payFailedDialog = com.gsh.dialoglibrary.a(
                baseActivity,
                baseActivity.getString(R.string.pay_tips_title),
                baseActivity.getString(R.string.pay_failed_click_retry),
                baseActivity.getString(R.string.retry),
                App.app.resources.getString(R.string.search_cancel),
                RetryPurchaseListener(
                    baseActivity,
                    retryCode
                )
            ).also { it.b() }
        }

        /**
         * Unlike the other show functions, a finished activity still gets feedback, as a toast
         * instead of the dialog.
         */
        fun showPaySuccessDialog(baseActivity: BaseActivity) {
            if (!baseActivity.isActivityAlive()) {
                AppUtils.showToast(baseActivity.getString(R.string.pay_success))
                return
            }
            baseActivity.dismissDialogs()
            baseActivity.paySuccessDialog = com.gsh.dialoglibrary.a(
                baseActivity,
                baseActivity.getString(R.string.pay_tips_title),
                baseActivity.getString(R.string.pay_success),
                baseActivity.getString(R.string.i_know),
                null,
                PaySuccessDismissListener()
            ).also { it.b() }
        }

        /**
         * Reached for the already_owned_ten error; its listener does nothing, so no retry is
         * offered.
         */
        fun showAlreadyOwnedDialog(baseActivity: BaseActivity) {
            if (!baseActivity.isActivityAlive()) return
            baseActivity.dismissDialogs()
            baseActivity.alreadyOwnedDialog = com.gsh.dialoglibrary.a(
                baseActivity,
                baseActivity.getString(R.string.pay_tips_title),
                baseActivity.getString(R.string.pay_error_ten),
                baseActivity.getString(R.string.i_know),
                null,
                AlreadyOwnedDismissListener()
            ).also { it.b() }
        }

        /**
         * Reached for the consumer_failed error, with a listener that does nothing.
         */
        fun showGooglePayErrorDialog(baseActivity: BaseActivity) {
            if (!baseActivity.isActivityAlive()) return
            baseActivity.dismissDialogs()
            baseActivity.googlePayErrorDialog = com.gsh.dialoglibrary.a(
                baseActivity,
                baseActivity.getString(R.string.pay_tips_title),
                baseActivity.getString(R.string.google_pay_error_three),
                baseActivity.getString(R.string.i_know),
                null,
                NoOpDialogListener()
            ).also { it.b() }
        }

        /**
         * Starts a fresh purchase with a new PurchaseCallback, so a repeated failure shows the
         * matching dialog again.
         */
        fun retryPurchase(baseActivity: BaseActivity, retryCode: Int) {
            GooglePayUtils.instance.startPurchase(
                retryCode,
                baseActivity,
                PurchaseCallback(
                    baseActivity,
                    retryCode
                )
            )
        }

        /**
         * Lets classes outside BaseActivity reach the private storeVipInfo; VipSaveErrorSubscriber
         * uses it.
         */
        fun saveVipLocally(baseActivity: BaseActivity, vipTime: Long) {
            baseActivity.storeVipInfo(vipTime)
        }

        /**
         * Without a stored loginId, the VIP time is kept only on the device and success is
         * announced at once.
         */
        fun syncVipTime(baseActivity: BaseActivity, vipTime: Long) {
            val store = PrefsStore.Companion.getInstance()
            val loginId = store.loginId
            if (TextUtils.isEmpty(loginId)) {
                baseActivity.storeVipInfo(vipTime)
                AppUtils.showToast(baseActivity.getString(R.string.pay_success))
                EventBus.getDefault().post(PaySuccessEvent())
            } else {
                // With a loginId, vipTime is written to the Login object of that id in the
                // background; VipSaveSubscriber handles success and VipSaveErrorSubscriber handles
                // failure.
                val login = AVObject.createWithoutData("Login", loginId)
                login.put("vipTime", vipTime)
                login.saveInBackground().subscribe(
                    VipSaveSubscriber(
                        baseActivity,
                        vipTime
                    ),
                    VipSaveErrorSubscriber(
                        baseActivity,
                        vipTime
                    )
                ).isDisposed
            }
        }

        /**
         * Unlike the show functions above, this one neither calls dismissDialogs nor stores the
         * instance; its listener reruns syncVipTime with the same vipTime from either a() or b().
         */
        fun showNetErrorDialog(baseActivity: BaseActivity, vipTime: Long) {
            if (!baseActivity.isActivityAlive()) return
            com.gsh.dialoglibrary.a(
                baseActivity,
                App.app.resources.getString(R.string.dialog_title),
                baseActivity.getString(R.string.net_error_refresh),
                App.app.resources.getString(R.string.confirm),
                null,
                VipRetryListener(
                    baseActivity,
                    vipTime
                )
            ).b()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Every subclass reads its resources through the context returned by
        // AppUtils.createLocalizedContext, because it wraps the base context before onCreate.
        super.attachBaseContext(AppUtils.createLocalizedContext(newBase))
    }

    /**
     * The same retryCode is carried into the callback so that the failure dialogs can start this
     * purchase again.
     */
    fun purchaseProduct(retryCode: Int) {
        val utils = GooglePayUtils.instance
        utils.startPurchase(retryCode, this, PurchaseCallback(this, retryCode = retryCode))
    }

    fun showPricePicker() {
        // Does nothing once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = supportFragmentManager.findFragmentByTag("tag_fragment_google")
            if (fragment != null) {
                transaction.remove(fragment)
            }
            transaction.addToBackStack(null)
            // PricePickerDialog is shown under the same tag that the lookup above searches for.
            val dialog = PricePickerDialog()
            dialog.show(supportFragmentManager, "tag_fragment_google")
        }
    }

    /**
     * Asks the user to get VIP; the positive button opens the price picker and the negative one
     * does nothing.
     */
    fun showVipDialog() {
        if (isActivityAlive()) {
            ConfirmDialog(this, getString(R.string.dialog_title), getString(R.string.vip_needed_tips),
                getString(R.string.get_vip_c), getString(R.string.search_cancel), object : ConfirmDialog.Callback {
                    override fun onPositiveClick() = showPricePicker()
                    override fun onNegativeClick() = Unit
                }).show()
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        getLayoutId()?.let { setContentView(it) }
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception; initData then runs before initView.
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only what onCreate registered, provided usesEventBus returns the same value
        // both times.
        if (usesEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Calls a() on each stored instance; the fields are not cleared, so later calls reach the same
     * objects again.
     */
    private fun dismissDialogs() {
        cancelPayDialog?.a()
        paySuccessDialog?.a()
        googlePayErrorDialog?.a()
        alreadyOwnedDialog?.a()
        payFailedDialog?.a()
    }

    /**
     * Writes vipTime to PrefsStore, then saves a LoginBean rebuilt from the stored email,
     * extraValue and nick with the new vipTime, passing 1 to saveLoginBean.
     */
    private fun storeVipInfo(vipTime: Long) {
        PrefsStore.Companion.getInstance().vipTime = vipTime
        LoginBean().also {
            it.email = PrefsStore.Companion.getInstance().email
            it.pwd = PrefsStore.Companion.getInstance().extraValue
            it.nick = PrefsStore.Companion.getInstance().nick
            it.vipTime = vipTime
            PrefsStore.Companion.getInstance().saveLoginBean(it, 1)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        // Only an OK result (response code 0) with a non-null list is processed; any other result
        // is ignored.
        if (billingResult.responseCode == 0 && list != null) {
            for (purchase in list) {
                // State 1 is PURCHASED in Play Billing, so pending and unspecified purchases are
                // skipped; each purchased item queues ActivationTask(0, this) on the UI thread,
                // and acknowledged ones also queue ActivationTask(1, this).
                if (purchase.purchaseState == 1) {
                    runOnUiThread(ActivationTask(0, this))
                    if (purchase.isAcknowledged) {
                        runOnUiThread(
                            ActivationTask(
                                1,
                                this
                            )
                        )
                    } else {
                        val params = AcknowledgePurchaseParams.newBuilder()
                        params.setPurchaseToken(purchase.purchaseToken)
                        params.build()
                        // No billing client is ever set up here, so acknowledging cannot proceed
                        throw UninitializedPropertyAccessException("lateinit property billingClient has not been initialized")
                    }
                }
            }
        }
    }

}
