/*
 * Settings screen where the clear, disclaimer, share and logout rows all go through one onClick
 * handler. The logout button shows only when the stored email and extraValue are both non-empty.
 * That check runs at initData and again right after logout clears the login data. Each lookup
 * reuses the registered PrefsStore, or creates one from App and registers it, so later lookups get
 * the same store.
 */
package com.telbenix.mihua.my

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.util.AppShareHelper
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import kotlinx.android.synthetic.main.activity_setting.*

@Route(path = "/activity/setting")
class SettingsActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        clear_rl.setOnClickListener(this)
        logout_tv.setOnClickListener(this)
        disclaimer_rl.setOnClickListener(this)
        app_share_rl.setOnClickListener(this)

        back_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        //是否显示logout
        updateLogoutVisibility()
    }

    override fun onClick(view: View?) {
        // view!! throws if a null view is passed, and ids not listed here are ignored.
        when (view!!.id) {
            R.id.clear_rl -> {
                AppUtils.showToast(getString(R.string.clear_data_success))
            }
            R.id.disclaimer_rl -> {
                val intent = Intent()
                intent.setClass(this@SettingsActivity, DisclaimerActivity::class.java)
                startActivity(intent)
            }
            R.id.app_share_rl -> {
                AppShareHelper.shareApp(this)
            }
            R.id.logout_tv -> {
                // Gets the shared store, creating and registering one if none exists yet.
                val store = PrefsStore.peekInstance()
                    ?: PrefsStore(App.getInstance(), null).also { PrefsStore.setInstance(it) }
                // Visibility is recomputed after clearing, so the button reflects what the store
                // now holds.
                store.clearLoginData()
                //更新logout显示
                updateLogoutVisibility()
                //logout成功
                AppUtils.showToast(App.getInstance().resources.getString(R.string.logout_success))
            }
        }
    }

    private fun updateLogoutVisibility() {
        val store =
            PrefsStore.peekInstance() ?: PrefsStore(App.getInstance(), null).also { PrefsStore.setInstance(it) }
        // extraValue is the value this screen treats as the password.
        val password = store.extraValue
        // The store was registered above, so this returns the same instance as store.
        val emailStore = PrefsStore.peekInstance() ?: PrefsStore(App.getInstance(), null).also { PrefsStore.setInstance(it) }
        // TextUtils.isEmpty counts null as empty. For example, email "a@b" with extraValue ""
        // gives GONE.
        if (!TextUtils.isEmpty(emailStore.email) && !TextUtils.isEmpty(password)) {
            logout_tv.visibility = View.VISIBLE
        } else {
            logout_tv.visibility = View.GONE
        }
    }
}
