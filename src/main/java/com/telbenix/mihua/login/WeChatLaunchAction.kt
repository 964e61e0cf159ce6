/*
 * Listener whose a() opens the launcher activity of the com.tencent.mm package. Its b() does
 * nothing.
 */
package com.telbenix.mihua.login

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import com.telbenix.mihua.util.AppUtils

class WeChatLaunchAction(private val activity: RegisterActivity) : com.gsh.dialoglibrary.a.Listener {
    override fun a() {
        try {
            // An explicit MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK starts that app in its
            // own task. If the app is not installed, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            val intent = Intent("android.intent.action.MAIN")
            val name = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory("android.intent.category.LAUNCHER")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = name
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppUtils.showToast("发现您手机没有安装QQ耶")
        }
    }

    override fun b() {

    }
}
