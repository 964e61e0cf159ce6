/*
 * Receives the Login-table lookup for an e-mail started by RegisterActivity.requestRegister and
 * settles the registration from it. No matching row means the address is free, so a new Login
 * record is built and saved in the background, with RegisterSuccessConsumer handling the save
 * result and RegisterSaveErrorConsumer handling its failure. Any match ends the attempt with a
 * toast.
 */
package com.telbenix.mihua.login

import android.text.TextUtils
import android.util.Log
import cn.leancloud.AVObject
import com.telbenix.mihua.util.AppUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_register.*

class EmailExistenceChecker(
    private val activity: RegisterActivity,
    private val email: String,
    private val password: String,
    private val nick: String
) : Consumer<List<AVObject>> {

    override fun accept(value: List<AVObject>?) {
        Log.d("MainActivity", "获取数据成功：" + value?.size)
        // A null result counts the same as an empty list, so the e-mail is treated as
        // unregistered.
        if (value == null || value.isEmpty()) {
            val avObject = AVObject("Login")
            avObject.put("email", email)
            avObject.put("pwd", password)
            // The nickname is optional, and a blank one leaves the nick field out of the record.
            if (!TextUtils.isEmpty(nick)) {
                avObject.put("nick", nick)
            }

            val disposable = avObject.saveInBackground()
                .subscribe(
                    RegisterSuccessConsumer(
                        activity,
                        email, password, nick
                    ), RegisterSaveErrorConsumer(
                        activity
                    )
                )
            disposable.isDisposed
        } else {
            // The loading view shown by requestRegister is hidden here because no save is started
            // on this branch.
            activity.loadingView.hide()
            AppUtils.showToast("Email已经存在,请登录或者更换Email注册")
        }

    }
}
