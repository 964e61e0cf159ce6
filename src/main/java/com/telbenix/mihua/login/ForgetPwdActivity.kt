/*
 * Screen for recovering a password. On start it fills the e-mail field with the address saved in
 * PrefsStore. It sends each of its three clickable views to ForgetPwdClickListener, which picks
 * its behavior from the integer kind passed in. The companion helper puts the support address from
 * string resources on the clipboard, then calls AppUtils.sendPasswordEmail.
 */
package com.telbenix.mihua.login

import android.text.ClipboardManager
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import kotlinx.android.synthetic.main.activity_forget.*

@Route(path = "/activity/forget")
class ForgetPwdActivity : BaseActivity() {

    companion object {
        /**
         * This is the base kind code, and the listeners in initView use 0, 1 and 2.
         */
        const val DEFAULT_INT = 0

        // Copies the support e-mail address to the clipboard, then opens the contact channel
        @JvmStatic
        fun copyEmailAndContact(activity: ForgetPwdActivity) {
            // The clipboard is looked up through the App singleton under the "clipboard" service
            // name and cast to android.text.ClipboardManager, whose text property is set next.
            val manager = App.getInstance().getSystemService("clipboard") as ClipboardManager
            manager.text = App.getInstance().resources.getString(R.string.email)
            // resetTv only supplies the message queue here, so EmailAlreadyOkNotifier runs 1500 ms
            // later, after sendPasswordEmail has returned.
            activity.resetTv.postDelayed(EmailAlreadyOkNotifier, 1500L)
            AppUtils.sendPasswordEmail(activity)
        }
    }

    override fun getLayoutId() = R.layout.activity_forget

    // The view model is created on first access through BaseActivity.getViewModel.
    val viewModel: ForgetModel by lazy { getViewModel(ForgetModel::class.java) }

    override fun initView() {
        var inst: PrefsStore = PrefsStore.getInstance()

        val email = inst.getEmail()

        if (!TextUtils.isEmpty(email)) {
            email_et.setText(email)
            email_et.requestFocus()
        }


        // Kind 0 validates the e-mail and queries it, kind 1 is the contact action and kind 2
        // closes the screen.
        resetTv.setOnClickListener(ForgetPwdClickListener(DEFAULT_INT, this))
        contact_user.setOnClickListener(ForgetPwdClickListener(DEFAULT_INT + 1, this))
        back_iv.setOnClickListener(ForgetPwdClickListener(DEFAULT_INT + 1 + 1, this))
    }

}
