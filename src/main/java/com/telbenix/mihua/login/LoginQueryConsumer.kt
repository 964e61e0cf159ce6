/*
 * Handles the AVObject list returned by the login query. It hides the loading view, then shows an
 * error toast. If instead the first object's pwd equals the typed password, it stores email,
 * password, nick, object id and vipTime in PrefsStore and calls LoginActivity.autoLogin.
 */
package com.telbenix.mihua.login

import android.util.Log
import cn.leancloud.AVObject
import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.functions.Consumer

class LoginQueryConsumer(private val activity: LoginActivity, private val password: String?, private val email: String?) : Consumer<List<AVObject>> {
    override fun accept(aVObjects: List<AVObject>?) {
        val loadingView = activity.findViewById<LoadingProgress>(R.id.loadingView)
        loadingView.hide()
        Log.d("MainActivity", "获取数据成功：${aVObjects?.size}")
        // An empty result and a wrong password show the same toast, so the user cannot tell which
        // check failed.
        if (aVObjects == null || aVObjects.isEmpty()) {
            AppUtils.showToast("账号或者密码输入有误,请重试!")
        } else {
            val avObject = aVObjects[0]
            val pwd = avObject.getString("pwd")
            val nick = avObject.getString("nick")
            val vipTime = avObject.getLong("vipTime")
            val id = avObject.objectId
            // Kotlin's != is null-aware, so a null typed password passes only if the stored pwd is
            // also null.
            if (password != pwd) {
                AppUtils.showToast("账号或者密码输入有误,请重试!")
            } else {
                run {
                    // PrefsStore is filled completely before autoLogin is called.
                    PrefsStore.getInstance().setEmail(email)
                    PrefsStore.getInstance().setExtraValue(pwd)
                    PrefsStore.getInstance().setNick(nick)
                    PrefsStore.getInstance().setLoginId(id)
                    PrefsStore.getInstance().setVipTime(vipTime)
                    LoginActivity.autoLogin(activity)
                }
            }
        }
    }
}
