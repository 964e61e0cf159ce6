/*
 * Builds the account screen: it shows login and VIP status from stored preferences, wires each row
 * to navigation, store links or toasts, and gates a VIP-only toggle behind a confirm dialog that
 * leads to the price picker. refreshUserInfo repaints the header and resets that toggle from
 * PrefsStore and VipUtils; it runs on view creation, on every resume and whenever a
 * PaySuccessEvent arrives on the main thread. EventBus registration happens in onViewCreated and
 * is undone in onDestroyView, so the subscription lasts exactly as long as the view. Clicks go
 * through one onClick dispatcher, and the dialog's positive button calls back into payOrLogin.
 */
package com.telbenix.mihua.my

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.vallelor.library.settings.NetPlaySettings
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.download.DownloadDetailFragmenta
import com.telbenix.mihua.history.HistoryActivity
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.util.getStringById
import com.telbenix.mihua.util.VipUtils
import com.telbenix.mihua.widget.LoadingProgress
import com.bumptech.glide.Glide
import com.gsh.dialoglibrary.ConfirmDialog
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random
import kotlinx.android.synthetic.main.fragment_me.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Pool for the VIP toast; repeated entries weight the uniform pick, e.g. love_tips1 appears 3
     * times in 18 entries, so it is shown with probability 3/18 = 1/6, while love_tips8 gets 1/18.
     * Lazy, so the strings are read on first use rather than at construction.
     */
    private val loveTips: List<String> by lazy {
        arrayListOf(
            getStringById(R.string.love_tips1),
            getStringById(R.string.love_tips1),
            getStringById(R.string.love_tips1),
            getStringById(R.string.love_tips2),
            getStringById(R.string.love_tips3),
            getStringById(R.string.love_tips3),
            getStringById(R.string.love_tips4),
            getStringById(R.string.love_tips4),
            getStringById(R.string.love_tips5),
            getStringById(R.string.love_tips5),
            getStringById(R.string.love_tips5),
            getStringById(R.string.love_tips6),
            getStringById(R.string.love_tips6),
            getStringById(R.string.love_tips6),
            getStringById(R.string.love_tips7),
            getStringById(R.string.love_tips7),
            getStringById(R.string.love_tips8),
            getStringById(R.string.love_tips9)
        )
    }

    companion object {

        const val placeholderCode = 0

        /**
         * Guards every dialog and host call: the activity must exist and be neither finishing nor
         * destroyed, because showing a window on a dead activity fails.
         */
        private fun canShowDialog(fragment: MeFragment): Boolean {
            val activity = fragment.activity
            return activity != null && !activity.isFinishing && !activity.isDestroyed
        }

        /**
         * Lets the nested callback class reach the fragment's private payOrLogin.
         */
        private fun proceedToPay(fragment: MeFragment) {
            fragment.payOrLogin()
        }

         /**
          * Does nothing when canShowDialog fails; texts come from the application's resources
          * rather than the fragment's, and only the positive button leads anywhere, through
          * VipDialogCallback to payOrLogin.
          */
         fun showVipDialog(fragment: MeFragment) {
             if (canShowDialog(fragment)) {
                 val dialog = ConfirmDialog(
                     fragment.activity,
                     App.getInstance().resources.getString(R.string.dialog_title),
                     App.getInstance().resources.getString(R.string.p_in_p_tips),
                     App.getInstance().resources.getString(R.string.get_vip_c),
                     App.getInstance().resources.getString(R.string.search_cancel),
                     VipDialogCallback(fragment)
                 )
                 dialog.show()
             }
         }
    }

    /**
     * Nested, not inner, so it holds only the fragment passed in; positive click forwards to
     * proceedToPay, negative click is a no-op.
     */
    private class VipDialogCallback(private val targetFragment: MeFragment) : ConfirmDialog.Callback {
        override fun onPositiveClick() {
            proceedToPay(targetFragment)
        }

        override fun onNegativeClick() {
            // Nothing
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        return inflater.inflate(R.layout.fragment_me, container, false)
    }

    /**
     * Routes eleven views to the shared onClick and attaches the two checkbox listeners.
     */
    override fun initData() {
        history_rl.setOnClickListener(this)
        setting_iv.setOnClickListener(this)
        download_rl.setOnClickListener(this)
        feedback_rl.setOnClickListener(this)
        update_app_rl.setOnClickListener(this)
        search_iv.setOnClickListener(this)
        store_rl.setOnClickListener(this)
        login_ll.setOnClickListener(this)
        pay_money_tv.setOnClickListener(this)
        account_iv.setOnClickListener(this)
        mm_rl.setOnClickListener(this)
        // Writes straight through to NetPlaySettings; onResume reads the value back, so the box
        // always mirrors the stored setting.
        download_type_cb.setOnCheckedChangeListener { _, isChecked ->
            NetPlaySettings.getInstance().isNetPlay = isChecked
        }
        // Without active VIP, checking the box is reverted and the VIP dialog opens instead of
        // saving; the revert re-enters this listener with isChecked false, which falls through
        // with no effect. Only VIP users persist the choice, in either direction.
        pp_cb.setOnCheckedChangeListener { _, isChecked ->
            if (!VipUtils.isVipActive()) {
                if (isChecked) {
                    if (pp_cb.isChecked) {
                        pp_cb.isChecked = false
                    }
                    showVipDialog(this)
                }
            } else {
                PrefsStore.getInstance().savePpModel(isChecked)
            }
        }
    }

    /**
     * Null means this screen gives the base class no loading indicator.
     */
    override fun getLoadingProgress(): LoadingProgress? {
        return null
    }

    override fun onClick(v: View?) {
        // v!! throws on a null view; ids not listed below fall through with no action.
        when (v!!.id) {
            R.id.setting_iv -> {
                ARouter.getInstance()
                    .build("/activity/setting")
                    .navigation()
            }
            // Explicit intent to the download screen class; activity!! throws if the fragment is
            // detached.
            R.id.download_rl -> {
                val intent = Intent()
                intent.setClass(activity!!, DownloadDetailFragmenta::class.java)
                startActivity(intent)
            }
            R.id.history_rl -> {
                val intent = Intent()
                intent.setClass(activity!!, HistoryActivity::class.java)
                startActivity(intent)
            }
            // Feedback and update rows both open the store listing for this app's own package.
            R.id.feedback_rl -> {
                openPlayStore(activity)
            }
            R.id.update_app_rl -> {
                openPlayStore(activity)
            }
            R.id.search_iv -> ARouter.getInstance().build("/activity/search").navigation()
            R.id.store_rl -> ARouter.getInstance().build("/activity/love").navigation()
            R.id.pay_money_tv -> {
                payOrLogin()
            }
            // requireActivity would throw once detached, so the email is only started while the
            // host is usable.
            R.id.mm_rl -> {
                if (canShowDialog(this)) {
                    AppUtils.sendFeedbackEmail(requireActivity(), null)
                }
            }
            // Three outcomes: not logged in opens the login route, logged in with active VIP shows
            // a random tip, logged in without VIP shows a fixed message.
            R.id.account_iv -> {
                if (!VipUtils.isLoggedIn()) {
                    ARouter.getInstance().build("/activity/login").navigation()
                } else if (VipUtils.isVipActive()) {
                    // nextInt(size) returns 0 to size - 1, so with 18 entries the index stays
                    // within 0..17; the catch also covers failures while building the lazy list or
                    // showing the toast.
                    try {
                        AppUtils.showToast(loveTips[Random.Default.nextInt(loveTips.size)])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    AppUtils.showToast("我饿了,想吃会员")
                }
            }
            // Same three branches as the avatar click.
            R.id.login_ll -> {
                if (!VipUtils.isLoggedIn()) {
                    ARouter.getInstance().build("/activity/login").navigation()
                } else if (VipUtils.isVipActive()) {
                    try {
                        AppUtils.showToast(loveTips[Random.Default.nextInt(loveTips.size)])
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.showToast("我饿了,想吃会员")
                }
            }
        }
    }

    /**
     * Targets the Play Store app only; if it is missing, startActivity throws and the exception is
     * swallowed, so the tap simply does nothing. NEW_TASK allows starting from a non-activity
     * context.
     */
    private fun openPlayStore(context: Context?) {
        val packageName = App.getInstance().packageName
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                if (!TextUtils.isEmpty(packageName)) {
                    val uri = Uri.parse("market://details?id=$packageName")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage("com.android.vending")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Pairs with the register call at the end of onViewCreated; keeping both tied to the view
     * prevents a second register on view recreation, which EventBus rejects for an
     * already-registered subscriber.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Main-thread delivery lets refreshUserInfo touch views directly; events arrive only while
     * registered, between onViewCreated and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccess(event: PaySuccessEvent) {
        refreshUserInfo()
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the net-play box and the header every time the screen returns, e.g. after the
        // login or settings screen closes.
        download_type_cb.isChecked = NetPlaySettings.getInstance().isNetPlay
        refreshUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshUserInfo()
        // Copies the stored email only when isPayTag holds; returns true in every case so the long
        // press is consumed and no click follows.
        account_iv.setOnLongClickListener {
            if (isPayTag()) {
                val clipboard: ClipboardManager =
                    App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.text = PrefsStore.getInstance().email
                AppUtils.showToast(App.getInstance().resources.getString(R.string.email_already_ok))
            }
            return@setOnLongClickListener true
        }
        // Falls back to empty text when the package lookup throws.
        version_tv.text = try {
            App.getInstance().packageManager.getPackageInfo(App.getInstance().packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // Registered last, after the views are populated.
        EventBus.getDefault().register(this)
    }

    /**
     * Three display states: logged out, logged in with vipTime still in the future, logged in with
     * VIP expired.
     */
    private fun refreshUserInfo() {
        // Setting the box fires its listener: for non-VIP, false is a no-op there; for VIP it
        // saves the value just read, so nothing changes.
        pp_cb.isChecked =
            if (VipUtils.isVipActive()) PrefsStore.getInstance().isPpModel else false
        val email = PrefsStore.getInstance().email
        if (VipUtils.isLoggedIn()) {
            val vipTime = PrefsStore.getInstance().vipTime
            // Name shown is the nick if non-empty, else the email, cut to its first 30 characters,
            // e.g. a 42-character nick shows characters 0..29; real!! throws if the email is null
            // while the nick is empty.
            var real = PrefsStore.getInstance().email
            val nick = PrefsStore.getInstance().nick
            if (!TextUtils.isEmpty(nick)) {
                real = if (nick!!.length > 30) nick.substring(0, 30) else nick
            } else {
                if (real!!.length > 30) {
                    real = real.substring(0, 30)
                }
            }
            // vipTime is in seconds, so milliseconds are divided by 1000 here and vipTime is
            // multiplied by 1000 again when building the Date below.
            val currentTime = System.currentTimeMillis() / 1000
            if (vipTime > currentTime) {
                Glide.with(context!!).load(R.mipmap.user_login2).into(account_iv)
                user_email_tv.text = java.lang.String.format(
                    App.getInstance().resources.getString(R.string.vip_user_space),
                    real
                )
                user_email_tv.textSize = 13f
                pay_money_tv.visibility = View.VISIBLE
                vip_iv.visibility = View.VISIBLE
                pay_money_tv.text =  App.getInstance().resources.getString(R.string.continue_pay)
                free_time_tv.visibility = View.VISIBLE
                // Expiry shown as yyyy-MM-dd in the device's default time zone.
                free_time_tv.text = java.lang.String.format(
                    App.getInstance().resources.getString(R.string.vip_time),
                    SimpleDateFormat("yyyy-MM-dd").format(Date(vipTime * 1000))
                )
            } else {
                Glide.with(context!!).load(R.mipmap.user_login).into(account_iv)
                free_time_tv.visibility = View.GONE
                user_email_tv.textSize = 13f
                vip_iv.visibility = View.GONE
                user_email_tv.text = real
                pay_money_tv.visibility = View.VISIBLE
                pay_money_tv.text = App.getInstance().resources.getString(R.string.get_vip)
            }
        } else {
            vip_iv.visibility = View.GONE
            free_time_tv.visibility = View.GONE
            // Logged-out state uses the default avatar and larger 17sp text.
            Glide.with(context!!).load(R.mipmap.account).into(account_iv)
            user_email_tv.text = App.getInstance().resources.getString(R.string.login_go)
            user_email_tv.textSize = 17f
            pay_money_tv.visibility = View.VISIBLE
            pay_money_tv.text = App.getInstance().resources.getString(R.string.get_vip)
        }
    }

    /**
     * True only when both the stored email and extraValue are non-empty; gates payment and the
     * email copy.
     */
    private fun isPayTag(): Boolean {
        val tag = PrefsStore.getInstance().extraValue
        return !TextUtils.isEmpty(PrefsStore.getInstance().email) && !TextUtils.isEmpty(tag)
    }

    /**
     * Without both values, opens the login route and stops. Otherwise opens the price picker, but
     * only when the host can show dialogs and is a BaseActivity; any other host gets no response.
     */
    private fun payOrLogin() {
        if (!isPayTag()) {
            ARouter.getInstance().build("/activity/login").navigation()
            return
        }
        val tag = PrefsStore.getInstance().extraValue
        if (!TextUtils.isEmpty(PrefsStore.getInstance().email) &&
            !TextUtils.isEmpty(tag)
        ) {
            val activity = activity
            if (canShowDialog(this) && activity is BaseActivity) {
                activity.showPricePicker()
            }
        } else {
            ARouter.getInstance().build("/activity/login").navigation()
        }
    }
}
