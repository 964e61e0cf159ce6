/*
 * Shows a disclaimer screen whose title bar's back button closes the activity, plus a label made
 * of the version string resource followed by the installed app's version name. No loading
 * indicator is supplied to BaseActivity, and unlike SettingsActivity the layout is set directly in
 * onCreate.
 */
package com.telbenix.mihua.my

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.common.CommonTitle
import com.telbenix.mihua.widget.LoadingProgress
import kotlinx.android.synthetic.main.activity_disclaimer.*

@Route(path = "/activity/disclaimer")
class DisclaimerActivity : BaseActivity() {

    override fun getLoadingProgress(): LoadingProgress? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disclaimer)
        title_us.apply {
            setListener(object : CommonTitle.CommonTitleListener {
                override fun onBackClick(v: View) {
                    finish()
                }
            })
        }

        // run on the App instance makes packageManager and packageName refer to the application.
        // Any exception while reading is printed and gives "", so the label then shows only the
        // resource prefix.
        val versionNameStr = App.getInstance().run {
            try {
                // a missing versionName falls back to the empty string
                val versionName: String = packageManager.getPackageInfo(packageName, 0).versionName
                versionName
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        version_tv.text = getString(R.string.version) + versionNameStr
    }
}
