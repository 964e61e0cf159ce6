/*
 * Hosts the app's main screen: a five-page pager of three home fragments, a category fragment and
 * a "me" fragment, tied to a tab layout. When the stored update check is due, onCreate queries the
 * remote "Update" record, saves its settings to PrefsStore and builds the pager from its result.
 * Otherwise it either blocks start-up with a saved forced-update dialog or builds the pager at
 * once. Once built, the pager schedules a watch-history dialog, and the companion object exposes
 * private members to helper classes. Video ids arriving in intents are opened in the player, and
 * back needs two presses within 1.5 seconds to leave.
 */
package com.telbenix.mihua

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import cn.leancloud.AVObject
import cn.leancloud.AVQuery
import com.alibaba.android.arouter.facade.annotation.Route
import com.vallelor.library.callback.CommonDownloadManager
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.base.BaseFragment
import com.telbenix.mihua.bean.ForceUpdateBean
import com.telbenix.mihua.bean.JCategoryBean
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.cagegory.CategoryFragmentNew
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.download.VideoInfoDialog
import com.telbenix.mihua.home.HomeFragment
import com.telbenix.mihua.home.HomeViewModel
import com.telbenix.mihua.my.MeFragment
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.getStringById
import com.telbenix.mihua.util.getVersionCode
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.CategoryParser
import com.telbenix.mihua.widget.HorizontalViewPager
import com.telbenix.mihua.widget.LoadingProgress
import com.gsh.dialoglibrary.SimpleDialog
import com.gsh.dialoglibrary.UpdateDialog
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

@Route(path = "/activity/main")
class MainActivity : BaseActivity() {

    /**
     * Created on first use and shared by onResume, setupViewPager, the history loader and the
     * companion helpers, so they all work on the same view model.
     */
    private val viewModelLazy: HomeViewModel by lazy {
        getViewModel(HomeViewModel::class.java)
    }
    private var navView: MainTabLayout? = null
    private var loadingView: LoadingProgress? = null
    /**
     * Non-null and not yet disposed only while the 1.5 second second-press window is open.
     */
    private var exitTimer: Disposable? = null

    /**
     * Returns the view looked up in onCreate, so it is null before onCreate has run.
     */
    override fun getLoadingProgress(): LoadingProgress? {
        return loadingView
    }

    override fun onPayDone() {
        loadingView?.hide()
    }

    fun showLoadingView() {
        loadingView?.show()
    }

    override fun onBackPressed() {
        // A press counts as the second one only while the timer from an earlier press is still
        // live. Observable.timer emits once and completes, after which its disposable reports
        // disposed, so a press after 1500 ms starts a new window.
        if (exitTimer != null && !exitTimer!!.isDisposed) {
            super.onBackPressed()
            // Clearing the timer makes a later press start the two-press cycle again.
            exitTimer?.dispose()
            exitTimer = null
            // The exit check subscribes on an io thread and delivers its result on the main
            // thread.
            val exitCheck = Observable.create(DownloadStateChecker)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ExitProcessConsumer, ExitErrorConsumer)
            exitCheck.isDisposed
        } else {
            // First press: warn the user and open the window for a confirming press.
            AppUtils.showToast(getString(R.string.click_exit))
            exitTimer = Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                            ExitTimerCallback
                    )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navView = this.findViewById(R.id.nav_view)
        loadingView = this.findViewById(R.id.loadingView)
        // When the update check is due, the pager is not built here: checkUpdate builds it after
        // its query succeeds.
        if (PrefsStore.getInstance().isUpdateDue) {
            checkUpdate()
            // Schedules the next check when this one starts, so a failed query does not make it
            // due again on the next launch.
            PrefsStore.getInstance().scheduleUpdateRequest()
        } else {
            // A missing stored bean counts as version 0, which never exceeds the installed code.
            // Example: a stored version of 42 with installed code 40 takes the forced branch.
            val forceVersion = PrefsStore.getInstance().forceUpdateInfo?.version ?: 0
            if (forceVersion > getVersionCode(App.getInstance())) {
                val bean = PrefsStore.getInstance().forceUpdateInfo
                if (bean != null) {
                    // Empty or null fields fall back to the packaged defaults: the app's own
                    // package name and the standard title and message.
                    val title = if (bean.title.isNullOrEmpty()) {
                        getStringById(R.string.new_version_update)
                    } else {
                        bean.title
                    }
                    val pkgName = if (bean.packageName.isNullOrEmpty()) {
                        getPackageName()
                    } else {
                        bean.packageName
                    }
                    val msg = if (bean.message.isNullOrEmpty()) {
                        getStringById(R.string.update_title)
                    } else {
                        bean.message
                    }
                    val jumpUrl = bean.jumpUrl
                    UpdateDialog(
                        this, title, msg,
                        getStringById(R.string.confirm),
                        getStringById(R.string.see_download),
                        ForceUpdateDialogListener(
                            this, jumpUrl, pkgName
                        ), false
                    ).show()
                }
                // a pending forced update stops the rest of the start-up
                return
            } else {
                // Normal start with no pending forced update: build the tabs from the cached
                // categories.
                navView?.let {
                    setupViewPager(it)
                }
            }
        }
        openPushVideo(intent)
        // The flag is written by checkUpdate when its query returns, which is after this line
        // runs, so this normally reads the value stored by an earlier fetch.
        if (PrefsStore.getInstance().isAdEnabled) {
            UnityAds.addListener(AdsListener())
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openPushVideo(intent)
    }

    /**
     * A push (or Splash forwarding one) names its video by the String extra video_id; the detail
     * screen takes it as an Int.
     */
    private fun openPushVideo(intent: Intent?) {
        // A missing, empty or non-numeric extra yields null, and nothing is launched.
        intent?.getStringExtra("video_id")?.toIntOrNull()?.let {
            VideoPlayActivity.launch(it, false)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1000 matches the storage request made in setupViewPager. Only the read permission
        // is checked, and a denial just shows a hint toast.
        if (requestCode == 1000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                ) {
                    AppUtils.showToast(getString(R.string.permission_tips))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val proxyHost = System.getProperty("http.proxyHost")
        val proxyPortValue = System.getProperty("http.proxyPort")
        // A missing port property becomes -1, so the proxy warning needs both a host and a port to
        // be set.
        val proxyPort = (proxyPortValue ?: "-1").toInt()
        if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
            AppUtils.showToast("网络异常,请检查是否使用了代理！")
        }
        // Runs on every resume; the callback only logs the number it receives.
        getViewModel().uploadHistoryLove(ResumeLogger)
    }

    private fun getViewModel(): HomeViewModel {
        return viewModelLazy
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Caches views by id so the repeated pager lookups in setupViewPager avoid searching the
     * hierarchy again. A null result is stored but is treated as a miss, so the next call looks it
     * up again.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    private fun checkUpdate() {
        // The loading view is dismissed on both the success and the error path.
        showLoading()
        var update = AVQuery<AVObject>("Update")
        update.findInBackground().subscribe(
                { list ->
                    dismissLoading()
                    Log.d(TAG, "获取数据成功：" + list)
                    // An empty result is handled like a network failure. Otherwise only the first
                    // record is read.
                    if (list == null || list.isEmpty()) {
                        showNetworkError(this)
                    } else {
                        var msg = list[0].getString("msg")
                        val minUpdate = list[0].getInt("type")
                        var pkgName = list[0].getString("package_name")
                        val payPrice = list[0].getString("pay_prices")
                        val versionCode = list[0].getInt("app_code")
                        val interval = list[0].getInt("update_interval")
                        val randomInterval = list[0].getInt("history_interval")
                        val jumpUrl = list[0].getString("jumpUrl")
                        val limitSid = list[0].getString("limit_scid")
                        val limitDid = list[0].getString("limit_dcid")
                        var title = list[0].getString("update_title")
                        val blackClass = list[0].getString("black_class")
                        val blackMovie = list[0].getString("black_movie")
                        val blackArea = list[0].getString("black_area")
                        val enableAds = list[0].getInt("ad_enable")
                        val noticeMsg = list[0].getString("notice")
                        val sourceSort = list[0].getString("source_sort")
                        // These settings are saved before any update dialog appears, so the rest
                        // of the app sees the fresh values even when the user is asked to update.
                        PrefsStore.getInstance().setVideoSourceSort(sourceSort)
                        PrefsStore.getInstance().setPayPrice(payPrice)
                        PrefsStore.getInstance().setLimitSid(limitSid)
                        PrefsStore.getInstance().setLimitDid(limitDid)
                        PrefsStore.getInstance().setBlackClass(blackClass)
                        PrefsStore.getInstance().setBlackMovie(blackMovie)
                        PrefsStore.getInstance().setBlackArea(blackArea)
                        PrefsStore.getInstance().setUpdateInterval(interval)
                        PrefsStore.getInstance().setHistoryUploadInterval(randomInterval)
                        PrefsStore.getInstance().setAdEnabled(enableAds > 0)
                        handleNotice(this, noticeMsg)
                        // The pager is built here, after the settings above are stored, so
                        // category and filter values from this fetch are already in place.
                        if (navView != null) {
                            setupViewPager(navView!!)
                        }
                        // The record's "type" picks the update mode. 0 shows nothing, 1 passes
                        // true as the dialog's last argument with a cancel button, and 2 also
                        // stores the bean. Example: app_code 42, installed 40 and type 2 show the
                        // dialog now and save version 42, so the next launch stops in onCreate's
                        // forced branch.
                        if ((versionCode > getVersionCode(App.getInstance())) &&
                                minUpdate != 0
                        ) {
                            if (msg.isNullOrEmpty()) {
                                msg = getStringById(R.string.update_title)
                            }
                            if (title.isNullOrEmpty()) {
                                title = getStringById(R.string.new_version_update)
                            }
                            if (pkgName.isNullOrEmpty()) {
                                pkgName = getPackageName()
                            }
                            var negResId = R.string.search_cancel
                            // Only type 2 persists the forced-update info that onCreate checks on
                            // later launches.
                            if (minUpdate == 2) {
                                negResId = R.string.see_download
                                val updateInfo = ForceUpdateBean()
                                updateInfo.jumpUrl = jumpUrl
                                updateInfo.title = title
                                updateInfo.message = msg
                                updateInfo.version = versionCode
                                updateInfo.packageName = pkgName
                                PrefsStore.getInstance().forceUpdateInfo = updateInfo
                            }
                            val builder =
                                    UpdateDialog(this, title,
                                    msg,
                                    getStringById(R.string.confirm),
                                    getStringById(negResId),
                                    UpdateDialogListener(
                                        this, jumpUrl, pkgName, minUpdate),
                                    minUpdate == 1)
                            builder.show()
                        }
                    }
                },
                { throwable ->
                    dismissLoading()
                    showNetworkError(this)
                    Log.d(TAG, "获取数据失败：" + throwable.message)
                }
        )
    }

    /**
     * Builds the pages only from categories already saved in PrefsStore. Parse errors are
     * swallowed, and a missing, unparsable or empty category list finishes the activity instead of
     * showing empty tabs.
     */
    private fun setupViewPager(navView: MainTabLayout) {
        var list: ArrayList<BaseFragment>? = null
        var cates: List<JCategoryBean>? = null
        try {
            var homeData = PrefsStore.getInstance().videoTitleNew
            if (!homeData.isNullOrEmpty()) {
                cates = CategoryParser.parseCategories(homeData)
            }
        } catch (ignore: Exception) {
        }
        if (cates != null && cates.isNotEmpty()) {
            // The three home pages take partitions 0 to 2, so splitCategories must return at least
            // three entries.
            val catePartitions = getViewModel().splitCategories(rawCategories = cates as ArrayList<JCategoryBean>)
            list = ArrayList()
            list.add(HomeFragment.newInstance(catePartitions[0]))
            list.add(HomeFragment.newInstance(catePartitions[1]))
            list.add(HomeFragment.newInstance(catePartitions[2]))
            list.add(CategoryFragmentNew())
            list.add(MeFragment())
        }
        if (list == null) {
            finish()
            return
        }
        val pager: ViewPager = findViewCached(R.id.main_vp) as HorizontalViewPager
        val manager: FragmentManager = supportFragmentManager
        pager.adapter = MainPagerAdapter(manager, list)
        (findViewCached(R.id.main_vp) as HorizontalViewPager).offscreenPageLimit = 4
        navView.setupTabs(
                findViewCached(R.id.main_vp) as HorizontalViewPager,
                list
        )
        CommonDownloadManager.getInstance().initialize()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 1000 is what onRequestPermissionsResult checks for.
                requestPermissions(
                        arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 1000
                )
            }
        }
        (findViewCached(R.id.main_vp) as HorizontalViewPager).postDelayed(
                HistoryLoader(this), 1000
        )
    }

    /**
     * Static nested class holding the activity explicitly, reaching its view model through the
     * companion accessor.
     */
    private class HistoryLoader(private val activity: MainActivity) : Runnable {

        override fun run() {
            viewModelOf(activity).fetchHistoryFirst(HistoryCallback())
        }

        /**
         * Shows the first history entry in a dialog; a null entry shows nothing.
         */
        private inner class HistoryCallback : Function1<VideoEntity?, Unit> {

            override fun invoke(it: VideoEntity?) {
                if (it != null) {
                    val playAction = PlayVideoAction(it)
                    val fragment = activity.supportFragmentManager
                            .findFragmentByTag("fragment_watch_history")
                    // A dialog with the same tag left from an earlier run is removed first, so
                    // only one history dialog is attached. Allowing state loss lets the commit run
                    // even after the activity has saved its state.
                    if (fragment != null) {
                        val ts = activity.supportFragmentManager.beginTransaction()
                        ts?.remove(fragment)
                        ts?.commitAllowingStateLoss()
                    }
                    val dialog = VideoInfoDialog()
                    val bundle = Bundle()
                    bundle.putParcelable("bean", it)
                    dialog.arguments = bundle
                    dialog.play = playAction
                    dialog.show(activity.supportFragmentManager, "fragment_watch_history")
                    (activity.findViewCached(R.id.main_vp) as HorizontalViewPager).postDelayed(
                            WatchHistoryRemover(activity),
                            4000)
                }
            }
        }

    }

    /**
     * Registered only when ads are enabled; every callback is left empty.
     */
    private class AdsListener : IUnityAdsListener {
        override fun onUnityAdsReady(surfacingId: String) {
        }

        override fun onUnityAdsStart(surfacingId: String) {
        }

        override fun onUnityAdsFinish(surfacingId: String, finishState: UnityAds.FinishState) {
        }

        override fun onUnityAdsError(error: UnityAds.UnityAdsError, message: String) {
        }
    }

    companion object {

        private const val TAG = "MainActivity"

        const val defaultIndex: Int = 0

        private object ResumeLogger : Function1<Int, Unit> {

            override fun invoke(it: Int) {
                val log = "MainActivity onResume it=" + it
                Log.d("hhhh", "obj=" + log)
            }
        }

        /**
         * Ignores the tick, since the window ends when the timer completes and reports disposed.
         */
        private object ExitTimerCallback : Consumer<Long> {
            override fun accept(tick: Long) {

            }
        }

        /**
         * Public static wrappers let classes outside MainActivity reach its private methods and
         * fields.
         */
        @JvmStatic
        fun checkUpdateOf(activity: MainActivity) {
            activity.checkUpdate()
        }

        @JvmStatic
        fun viewModelOf(activity: MainActivity) = activity.getViewModel()

        @JvmStatic
        fun getNavView(activity: MainActivity) = activity.navView

        /**
         * The notice must read "id&minVersion&text", with at least three parts and the first two
         * parsing as integers. Anything else leaves info null, and no dialog appears.
         */
        @JvmStatic
        fun handleNotice(
                activity: MainActivity,
                msg: String?
        ) {
            activity.getViewModel()
            var info: List<String>? = null
            var isNullOrEmpty = TextUtils.isEmpty(msg)
            if (!isNullOrEmpty) {
                info = msg!!.split("&")
                // The parsed values are discarded here; parsing only checks the format, and the
                // numbers are read again below.
                if (info.isNotEmpty() && info.size >= 3) {
                    try {
                        val id = info[0].trim().toInt()
                        val code = info[1].trim().toInt()
                    } catch (e: Exception) {
                        info = null
                    }
                } else {
                    info = null
                }
            }
            Log.d(TAG, "handleNoticeUI：isNullOrEmpty")
            if (info == null || info.isEmpty()) {
                Log.d(TAG, "handleNoticeUI：isNullOrEmpty，不弹出")
                return
            }
            // Example: "7&120&Hello" shows "Hello" only if the stored notice id is not 7 and the
            // installed version code is at least 120.
            val id = info[0].trim().toInt()
            val noticeId = PrefsStore.getInstance().noticeId
            if (id == noticeId) {
                Log.d(TAG, "handleNoticeUI：本地已经有通知，不弹出")
                return
            }
            val code = getVersionCode(App.getInstance())
            if (code < info[1].trim().toInt()) {
                Log.d(TAG, "handleNoticeUI：版本号小于通知，不弹出")
                return
            }
            val confirmString: String = getStringById(R.string.i_know)
            SimpleDialog(activity
            , getStringById(R.string.notice),
                    info[2]
            , confirmString, null, NoticeDialogListener(
                    id
            )).show()
        }

        @JvmStatic
        fun dismissLoadingOf(activity: MainActivity) {
            activity.dismissLoading()
        }

        @JvmStatic
        fun setupViewPagerOf(activity: MainActivity, navView: MainTabLayout) {
            activity.setupViewPager(navView)
        }

        @JvmStatic
        fun showNetworkError(activity: MainActivity) {
            val title: String = getStringById(R.string.dialog_title)
            val message: String = getStringById(R.string.net_error)
            val posStr: String = getStringById(R.string.see_download)
            val negStr: String = App.getInstance().resources.getString(R.string.retry)
            // The dialog's ok and cancel buttons get listeners tagged 0 and 1, which share one
            // listener class.
            val box = com.kongzue.dialog.v3.MessageDialog.show(activity, title,
                    message, posStr, negStr)
            box.setOnOkButtonClickListener(NetworkErrorClickListener(0, activity))
            box.setOnCancelButtonClickListener(NetworkErrorClickListener(1, activity))
        }
    }
}
