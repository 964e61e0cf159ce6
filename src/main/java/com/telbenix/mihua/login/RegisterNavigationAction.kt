/*
 * Listener used from the forgot-password screen. Its a() opens the /activity/register route
 * through ARouter, posts a RegisterSuccessEvent on the default EventBus and finishes the activity.
 * Its b() does nothing.
 */
package com.telbenix.mihua.login

import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus

class RegisterNavigationAction(private val activity: ForgetPwdActivity) : com.gsh.dialoglibrary.a.Listener {
    override fun a() {
        ARouter.getInstance().build("/activity/register").navigation()
        EventBus.getDefault().post(RegisterSuccessEvent())
        activity.finish()
    }

    override fun b() {

    }
}
