/*
 * Turns broadcasts into PlugEvent posts on the default EventBus: a state extra of 1 posts true,
 * while an alarm_alert action, screen-off or audio-becoming-noisy posts false. The two checks are
 * independent, so the state check runs even when the action is empty.
 */
package com.telbenix.mihua.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log
import com.telbenix.mihua.bean.PlugEvent
import org.greenrobot.eventbus.EventBus

class HeadsetPlugReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 1) {
                Log.d("hhhh", "obj=" + "HeadsetPlugReceiver onReceive=state:1")
                //插入耳机
                EventBus.getDefault().post(PlugEvent(true))

            }
        }
        val action = intent.action
        val log = "HeadsetPlugReceiver onReceive=action：" + action
        Log.d("hhhh", "obj=" + log)
        // A null or empty action stops here, and any unlisted action posts nothing.
        if (TextUtils.isEmpty(action)) return
        if (action == "alarm_alert") {

            EventBus.getDefault().post(PlugEvent(false))
        } else if (action == Intent.ACTION_SCREEN_OFF) {
            EventBus.getDefault().post(PlugEvent(false))
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
            EventBus.getDefault().post(PlugEvent(false))
        }
    }

}
