/*
 * Drives playback on a remote cast target and reports its state to one listener. togglePlayPause
 * chooses start, resume or pause from the state ControlManager holds. onEventBus takes
 * ControlEvent updates, writes the reported transport state back into ControlManager, and posts
 * state codes and progress to the listener on the main looper. The two paths share
 * ControlManager's state, so a toggle acts on whatever the last event wrote. Events reach the
 * controller only while it is registered on EventBus.
 */
package com.telbenix.mihua.detail

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.yanbo.lib_screen.event.ControlEvent
import com.yanbo.lib_screen.manager.ClingManager
import com.yanbo.lib_screen.manager.ControlManager
import com.yanbo.lib_screen.utils.VMDate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CastController{
    companion object {
        private var shared: CastController? = null

        /** The shared controller, created on first use; the detail screen registers it on EventBus. */
        val instance: CastController
            /**
             * Creates and stores the controller on first read; getInstance sees it only after this
             * getter or setInstance has run.
             */
            @JvmName("instance") get() = shared ?: CastController().also { shared = it }

        /** Null until the shared controller exists. */
        fun getInstance(): CastController? = shared

        fun setInstance(controller: CastController) {
            shared = controller
        }

        /** The main-looper handler the command callbacks post their state changes on. */
        fun handlerOf(controller: CastController): Handler = controller.mainHandler
    }

    /**
     * Receives state codes and progress; while it is null, updates are dropped.
     */
    var listener: CastStateListener? = null

    /**
     * Created on first use by MainHandlerProvider and bound to the main looper.
     */
    private val mainHandler: Handler by lazy(MainHandlerProvider)

    fun togglePlayPause() {
        // STOPED starts a new cast of ClingManager's remote item after marking TRANSITIONING;
        // PAUSED resumes and PLAYING pauses. While the state stays TRANSITIONING, a toggle does
        // nothing, so repeated taps do not start a second cast.
        if (ControlManager.getInstance().getState() == ControlManager.CastState.STOPED) {
            val item = ClingManager.getInstance().remoteItem
            ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING)
            ControlManager.getInstance().newPlayCast(item, CastStartCallback(this))
        } else if (ControlManager.getInstance().getState() == ControlManager.CastState.PAUSED) {
            ControlManager.getInstance().playCast(CastResumeCallback(this))
        } else if (ControlManager.getInstance().getState() == ControlManager.CastState.PLAYING) {
            ControlManager.getInstance().pauseCast(CastPauseCallback(this))
        }
    }

    object MainHandlerProvider : Function0<Handler> {
        override fun invoke(): Handler {
            return Handler(Looper.getMainLooper())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: ControlEvent) {
        if (event.getAvtInfo() != null) {
            val dto = event.getAvtInfo()
            if (!TextUtils.isEmpty(dto.getState())) {
                // Each transport state string maps to a ControlManager state. TRANSITIONING only
                // updates the state and notifies no one, and any unrecognized string is treated as
                // stopped.
                if (dto.getState() == "TRANSITIONING") {
                    ControlManager.getInstance().setState(ControlManager.CastState.TRANSITIONING)
                } else if (dto.getState() == "PLAYING") {
                    ControlManager.getInstance().setState(ControlManager.CastState.PLAYING)
                    mainHandler.post(CastStateRunnable(0, this))
                } else if (dto.getState() == "PAUSED_PLAYBACK") {
                    ControlManager.getInstance().setState(ControlManager.CastState.PAUSED)
                    mainHandler.post(CastStateRunnable(1, this))
                } else if (dto.getState() == "STOPPED") {
                    ControlManager.getInstance().setState(ControlManager.CastState.STOPED)
                    mainHandler.post(CastStateRunnable(2, this))
                } else {
                    ControlManager.getInstance().setState(ControlManager.CastState.STOPED)
                    mainHandler.post(CastStateRunnable(3, this))
                }
            }
            TextUtils.isEmpty(dto.getMediaDuration())
            // Progress is posted only when a time position is present, together with state 2 while
            // playing.
            if (!TextUtils.isEmpty(dto.getTimePosition())) {
                // Both time strings are parsed before posting. The runnable reads the state again
                // when it runs, so the extra state 2 reflects the state at that moment.
                val playPosition = VMDate.fromTimeString(dto.getTimePosition())
                val mediaDuration = VMDate.fromTimeString(dto.getMediaDuration())
                mainHandler.post(object : Runnable {
                    override fun run() {
                        if (ControlManager.getInstance().getState() == ControlManager.CastState.PLAYING) {
                            listener?.onState(2)
                        }
                        listener?.onProgress(playPosition, mediaDuration, dto.getMediaDuration(), dto.getTimePosition())
                    }
                })
            }
        }
        if (event.getRcInfo() != null) {
            val dto = event.getRcInfo()
            // Mute is tracked only while something is casting; a volume of 0 counts as muted even
            // when the mute flag is false.
            if (ControlManager.getInstance().getState() != ControlManager.CastState.STOPED) {
                ControlManager.getInstance().setMute(dto.isMute() || dto.getVolume() == 0)
            }
        }
    }

    // 状态码：2 播放，3 暂停，4 停止
    class CastStateRunnable(private val mode: Int, private val owner: CastController) : Runnable {
        override fun run() {
            // Modes 2 and 3 both report 4, so the listener cannot tell a reported STOPPED from an
            // unrecognized state.
            when(mode) {
                0 -> owner.listener?.onState(2)
                1 -> owner.listener?.onState(3)
                2 -> owner.listener?.onState(4)
                3 -> owner.listener?.onState(4)
                else -> throw NullPointerException()
            }
        }
    }
}
