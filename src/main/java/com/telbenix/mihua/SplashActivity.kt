/*
 * Startup screen that makes sure a category list is saved in preferences, then forwards to the
 * main screen and closes itself. On first start it writes the built-in catalog as Gson JSON into
 * PrefsStore and checks again. It then passes any push extras on to the main route. If the list
 * still cannot be read back, it stays open and shows a toast when no network is connected.
 */
package com.telbenix.mihua

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.bean.JCategoryBean
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.CategoryCatalog
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.CategoryParser
import com.telbenix.mihua.widget.LoadingProgress
import com.google.gson.Gson

class SplashActivity : BaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * True only when the saved JSON exists and parses to a non-empty list; any exception while
     * reading or parsing counts as no data.
     */
    private fun hasSavedData(): Boolean {
        val savedData = try {
            // Uses the shared PrefsStore, registering a new one first if none exists yet.
            val prefsStore = PrefsStore.peekInstance() ?: PrefsStore(App.app).also {
                PrefsStore.setInstance(it)
            }
            val saved = prefsStore.videoTitleNew
            saved.takeIf { !TextUtils.isEmpty(it) }?.let {
                CategoryParser.parseCategories(it)
            }
        } catch (e: Exception) {
            null
        }
        return savedData?.isNotEmpty() == true
    }


    /**
     * Needs activity_splash to contain loadingView; a null lookup makes this cast throw.
     */
    override fun getLoadingProgress(): LoadingProgress {
        return getFromCache(R.id.loadingView) as LoadingProgress
    }

    // Looks a view up once and keeps it for later calls
    private fun getFromCache(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // A null lookup is stored as null, so a missing view is searched for again on every call.
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // With nothing usable stored, the built-in catalog is written so the next check can pass.
        if (!hasSavedData()) {
            val list: ArrayList<JCategoryBean> = CategoryCatalog.getCategories()
            val prefsStore = PrefsStore.peekInstance() ?: PrefsStore(App.app).also {
                PrefsStore.setInstance(it)
            }
            prefsStore.videoTitleNew = Gson().toJson(list)
        }
        // Checked again after seeding; this fails only when even the stored catalog does not parse
        // to a non-empty list.
        if (hasSavedData()) {
            if (intent == null) {
                ARouter.getInstance().build("/activity/main").navigation()
            } else {
                val arrivedIntent = intent
                val extras = arrivedIntent.extras
                // Without a push_type extra the other extras are dropped and main opens without
                // them.
                if (extras == null || !extras.containsKey("push_type")) {
                    ARouter.getInstance().build("/activity/main").navigation()
                } else {
                    // Copies only the known push keys, each read as a String; a key whose value is
                    // of another type arrives as null.
                    val bundle = Bundle()
                    if (extras.containsKey("push_type")) {
                        bundle.putString("push_type", extras.getString("push_type", null))
                    }
                    if (extras.containsKey("video_name")) {
                        bundle.putString("video_name", extras.getString("video_name", null))
                    }
                    if (extras.containsKey("video_id")) {
                        bundle.putString("video_id", extras.getString("video_id", null))
                    }
                    if (extras.containsKey("video_index")) {
                        bundle.putString("video_index", extras.getString("video_index", null))
                    }
                    if (extras.containsKey("push_msg")) {
                        bundle.putString("push_msg", extras.getString("push_msg", null))
                    }
                    if (extras.containsKey("push_click")) {
                        bundle.putString("push_click", extras.getString("push_click", null))
                    }
                    ARouter.getInstance().build("/activity/main").with(bundle).navigation()
                }
            }
            // Finishing takes the splash off the back stack, so Back from main does not return
            // here.
            finish()
            return
        }
        val connectivityManager =
            App.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // The network counts as down unless it is both reported connected and in the CONNECTED
        // state; the toast is the only feedback and the screen stays open.
        if (activeNetworkInfo == null || !(activeNetworkInfo.isConnected && activeNetworkInfo.state == NetworkInfo.State.CONNECTED)) {
            AppUtils.showToast(App.app.resources.getString(R.string.service_faild))
        }
    }
}
