/*
 * Handles the AVObject list returned by an email lookup on the forgot-password screen. An empty
 * result hides the loading view and builds com.gsh.dialoglibrary.a with a
 * RegisterNavigationAction, then calls b() on it. Otherwise the first object's pwd is passed with
 * the email to the activity's ForgetModel.sendEmail. Its success lambda builds the same kind of
 * object with PasswordSentDialogAction, and its failure lambda shows a network-error toast.
 */
package com.telbenix.mihua.login

import android.util.Log
import cn.leancloud.AVObject
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.functions.Consumer

class EmailQueryConsumer(private val activity: ForgetPwdActivity, private val email: String) : Consumer<List<AVObject>> {
    override fun accept(aVObjects: List<AVObject>?) {
        Log.d("MainActivity", "获取数据成功：${aVObjects?.size}")
        // A null list and an empty list take the same path. Only index 0 is read below, so any
        // further matching objects are ignored.
        if (aVObjects == null || aVObjects.isEmpty()) {
            activity?.let {
                val loadingView = it.findViewById<LoadingProgress>(R.id.loadingView)
                loadingView.hide()
                val dialog = com.gsh.dialoglibrary.a(it, "提示", "您输入的邮箱没有注册过app,是否现在注册？", "去注册", "取消", RegisterNavigationAction(it))
                dialog.b()
            }
        } else {
            val avObject = aVObjects[0]
            val pwd = avObject.getString("pwd")
            val forgetModel = activity.viewModel
            // Each callback hides the loading view itself, so it stays visible until sendEmail
            // reports back.
            forgetModel.sendEmail(email, pwd, {
                activity?.let { it1 ->
                    val loadingView = it1.findViewById<LoadingProgress>(R.id.loadingView)
                    loadingView.hide()
                    val dialog = com.gsh.dialoglibrary.a(it1, "提示", "密码已经通过后台系统发送到您${email}的邮箱了,请查看邮箱!", null, App.app.resources.getString(R.string.i_know), PasswordSentDialogAction(it1))
                    dialog.b()
                }
            }, {
                activity?.let {
                    val loadingView = it.findViewById<LoadingProgress>(R.id.loadingView)
                    loadingView.hide()
                    AppUtils.showToast("网络异常,请重试!")
                }
            })

        }
    }
}
