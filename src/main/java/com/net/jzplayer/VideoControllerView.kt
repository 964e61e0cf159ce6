/*
 * Draws and drives the controls over a video player: it inflates a data-bound layout, sends every
 * click through one onClick and every touch through onTouchEvent, and passes commands to the
 * VideoPlayer given by setPlayer. Shared flags (fullScreen, locked, throwing and screenStatus)
 * decide which of the normal, lock and cast layouts show, so the visibility helpers read these
 * flags as well as the views. Fullscreen moves the parent view into the activity's content frame
 * and back, so an exit relies on an earlier enter having recorded the parent, the sibling and the
 * height. Touches become single taps, which toggle the controls after a delay through run();
 * double taps, which toggle playback; or fullscreen drags that seek, set brightness or set volume
 * while a non-touchable dialog shows the value. The numeric codes 0, 1 and 2 are passed to the
 * MessageListener at fixed points.
 */
package com.net.jzplayer

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.media.AudioManager
import android.os.SystemClock
import android.provider.Settings
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.net.jzplayer.binding.ViewVideoControlBindingBase
import com.net.jzplayer.cast.TvCastListener
import com.net.jzplayer.control.BaseControlView
import com.net.jzplayer.api.MessageListener
import com.net.jzplayer.api.VideoPlayer
import com.net.jzplayer.api.ScreenStatusListener
import com.net.jzplayer.utils.ContextUtils
import com.net.jzplayer.utils.TimeFormatter
import java.util.Locale

/**
 * Implements Runnable so that the view itself can be posted as the delayed single-tap action, and
 * View.OnClickListener so that one onClick serves every button wired in init.
 */
class VideoControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : BaseControlView(context, attrs), View.OnClickListener, Runnable {

    private val binding: ViewVideoControlBindingBase
    private var player: VideoPlayer? = null
    /**
     * Formatted total duration written by setDuration and read by setProgress; while it is null,
     * setProgress shows "00:00" as the total.
     */
    private var durationText: String? = null

    private var volumeDialog: Dialog? = null
    private var volumeProgressBar: ProgressBar? = null
    private var volumeText: TextView? = null
    private var volumeIcon: ImageView? = null
    private var brightnessDialog: Dialog? = null
    /**
     * Brightness at the start of a drag on a 0 to 255 scale, read either from the system setting
     * or from the window's 0 to 1 value times 255.
     */
    private var startBrightness = 0f
    private var brightnessProgressBar: ProgressBar? = null
    private var brightnessText: TextView? = null
    /**
     * Stream volume when a volume drag starts; the drag offset is added to this value and not to
     * the volume of the previous move event.
     */
    private var startVolume = 0
    private var handlerMsgListener: MessageListener? = null
    private var audioManager: AudioManager? = null

    private var seekDialog: Dialog? = null
    /**
     * The seek dialog views are lateinit and are only assigned when the seek dialog is first built
     * in onTouchEvent, which is the only place that reads them.
     */
    private lateinit var mDialogProgressBar: ProgressBar
    private lateinit var mDialogSeekTime: TextView
    private lateinit var mDialogTotalTime: TextView
    private lateinit var mDialogIcon: ImageView
    /**
     * Player position when a seek drag starts; every move event computes its target from this
     * value, so the seek does not pile up across events.
     */
    private var seekStartPosition: Long = 0

    /**
     * parentGroup, siblingView, originalHeight and savedSystemUiVisibility are filled when
     * fullscreen is entered and read when it is left, so that the view goes back to the same
     * parent at the same indices and height.
     */
    private var parentGroup: ViewGroup? = null
    private var siblingView: View? = null
    private var originalHeight: Int? = null
    private var savedSystemUiVisibility: Int? = null

    var tvCastListener: TvCastListener? = null
    /**
     * Passed to moreClickListener.onDownloadClick; it is only set from outside through
     * setThrowPosition.
     */
    private var throwPosition = 0
    private var throwTimeText: String? = null
    var moreClickListener: PlayVideoView.MoreClickListener? = null
    private var shareTvListener: PlayVideoView.ShareTvListener? = null
    private var screenStatusListener: ScreenStatusListener? = null

    private var fullScreen = false
    private var throwing = false
    /**
     * Only the value 1 is acted on: applyScreenStatus then forces the fullscreen flag, and
     * toggleFullscreen refuses to run.
     */
    private var screenStatus = 0
    private var locked = false

    /**
     * Labels and values are paired by index. onOptionSelected reads both arrays with the same
     * index, so they must stay the same length and order. The first label equals
     * @string/speed_default, the speed button's starting text, so that option starts checked.
     */
    private val speedLabels = arrayOf("1.0倍", "1.2倍", "1.5倍", "1.8倍", "2.0倍")
    private val speedValues = arrayOf(1.0f, 1.2f, 1.5f, 1.8f, 2.0f)

    /**
     * uptimeMillis of the latest ACTION_DOWN. Both the double-tap test and the delay of the
     * single-tap callback are measured from it.
     */
    private var lastDownTime: Long = 0
    /**
     * Tap window in milliseconds: a second down within 300 ms of the previous one counts as a
     * double tap.
     */
    private val tapTimeout = 300
    private var touchElapsed: Long = 0
    private var downX = 0f
    private var downY = 0f
    /**
     * Drag distance in pixels that either axis must pass before a move gesture is chosen.
     */
    private val moveThreshold = 80

    /**
     * These flags record which move gesture owns the current drag. ACTION_DOWN clears them, and
     * run() skips toggling the controls while any is still set.
     */
    private var volumeAdjusting = false
    private var singleTapPending = false
    private var brightnessAdjusting = false
    private var seekAdjusting = false

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_video_control, this, true
        )

        // The speed button's current text is passed in, so the options list can mark which label
        // starts selected.
        requestFocusFromTouch()

        binding.moreController.setOptions(
            binding.tvSpeed.text.toString(), speedLabels,
            object : MoreFunView.MoreFunListener {
                // Reads the label and the value with the same index, then hides the options panel
                // before the speed is changed.
                override fun onOptionSelected(index: Int) {
                    binding.tvSpeed.text = speedLabels[index]
                    hideMoreFun()
                    player?.setSpeed(speedValues[index])
                }

                override fun onShareClick() {
                    moreClickListener?.onShareClick()
                }

                override fun onDownloadClick() {
                    moreClickListener?.onDownloadClick(throwPosition)
                }
            }
        )

        // The AudioManager is held for the volume drag, which reads and writes STREAM_MUSIC.
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        binding.seekBarThrow.setOnSeekBarChangeListener(ProgressSeekListener(this))
        binding.btnLock.setOnClickListener(this)
        binding.viewBackIc.setOnClickListener(this)
        binding.tvVideoTitle.setOnClickListener(this)
        binding.layoutPlay.setOnClickListener(this)
        binding.layoutZoom.setOnClickListener(this)
        binding.tvSpeed.setOnClickListener(this)
        binding.shareTvBigIv.setOnClickListener(this)
        binding.shareTvIv.setOnClickListener(this)
        binding.layoutPlayThrow.setOnClickListener(this)
        binding.throwStateIv.setOnClickListener(this)
        binding.errorLayout.setOnClickListener(this)
        binding.btnReplay.setOnClickListener(this)
        binding.videoShareImage.setOnClickListener(this)
        binding.throwExitTv.setOnClickListener(this)
        binding.layoutZoomThrow.setOnClickListener(this)
        binding.layoutPlayThrow.setOnClickListener(this)
        binding.playCenterIv.setOnClickListener(this)
        binding.prePlayIv.setOnClickListener(this)
        binding.nextPlayIv.setOnClickListener(this)
        binding.layoutZoomThrow.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(SeekBarTouchListener(this))

        // hideControls also hides the cover image, so the cover is made visible again right after
        // it, giving the starting look: controls hidden and cover shown.
        hideControls()
        binding.ivVideo.visibility = View.VISIBLE
        // screenStatus is still 0 here, so this call has an effect only when setScreenStatus later
        // calls it with 1.
        applyScreenStatus()
    }

    private fun hideMoreFun() {
        if (binding.moreController.visibility == View.VISIBLE) {
            binding.moreController.visibility = View.GONE
        }
    }

    /**
     * The options panel counts as open only when it is VISIBLE; GONE and INVISIBLE both count as
     * closed.
     */
    private fun isMoreFunShowing(): Boolean {
        return binding.moreController.visibility == View.VISIBLE
    }

    /**
     * Status 1 sets the fullscreen flag and the fullscreen styling without moving any views or
     * changing the activity, and hides the zoom button so that the state cannot be toggled back.
     */
    private fun applyScreenStatus() {
        if (screenStatus == 1) {
            fullScreen = true
            updateSpeedAndShare()
            binding.viewZoom.setBackgroundResource(
                if (fullScreen) R.drawable.exo_controls_fullscreen_exit
                else R.drawable.exo_controls_fullscreen_enter
            )
            updateLockButton()
            binding.layoutZoom.visibility = View.GONE
        }
    }

    /**
     * A tap while the options panel is open only closes the panel. While locked, whether the
     * controls are "showing" is judged by the lock button, because controllerView stays INVISIBLE
     * during a lock.
     */
    private fun toggleControls() {
        if (isMoreFunShowing()) {
            hideMoreFun()
            return
        }
        val visible = if (locked) binding.btnLock.isVisible
        else binding.controllerView.isVisible
        if (visible) {
            hideControls()
        } else {
            updateControlsVisibility()
            // Code 0 is sent only when the controls are brought back, not when they are hidden.
            handlerMsgListener?.onMessage(0)
        }
    }

    fun setThrowPosition(position: Int) {
        throwPosition = position
    }

    /**
     * Clears the cast seek bar and shows zero over the new total. throwTimeText keeps that total,
     * and "00:00" is used only if it is null.
     */
    private fun resetThrowProgress(duration: Long) {
        binding.seekBarThrow.progress = 0
        throwTimeText = TimeFormatter.formatTime(duration)
        binding.tvVideoTimeThrow.text = String.format(
            Locale.getDefault(), "%s/%s",
            TimeFormatter.formatTime(0L),
            if (throwTimeText != null) throwTimeText!! else "00:00"
        )
    }

    /**
     * The three window flags keep the dialog from taking focus or touches, so a drag that opens it
     * keeps sending move events to this view, and the dialog sits centred at its content size.
     */
    private fun createDialog(view: View): Dialog {
        val dialog = Dialog(context, R.style.jz_style_dialog_progress)
        dialog.setContentView(view)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val lp = dialog.window!!.attributes
        lp.gravity = Gravity.CENTER
        dialog.window!!.attributes = lp
        return dialog
    }

    /**
     * Dismissal errors are caught and printed, so reset and hideControls can call this at any
     * time, even before the dialog exists.
     */
    private fun dismissVolumeDialog() {
        try {
            if (volumeDialog != null && volumeDialog!!.isShowing) {
                volumeDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The lock button shows only in fullscreen; views already in the target state are not set
     * again.
     */
    private fun updateLockButton() {
        if (fullScreen && !binding.btnLock.isVisible) {
            binding.btnLock.visibility = View.VISIBLE
        } else if (!fullScreen && binding.btnLock.visibility != View.GONE) {
            binding.btnLock.visibility = View.GONE
        }
    }

    /**
     * In fullscreen the speed and share controls show and the small cast icon hides; outside
     * fullscreen it is the reverse.
     */
    private fun updateSpeedAndShare() {
        binding.tvSpeed.visibility = if (fullScreen) View.VISIBLE else View.GONE
        binding.layoutVideoShare.visibility = if (fullScreen) View.VISIBLE else View.GONE
        binding.shareTvIv.visibility = if (fullScreen) View.GONE else View.VISIBLE
    }

    /**
     * Replaces the normal top bar and controls with the cast layouts. Setting throwing to true
     * stops updateControlsVisibility and hideControls from making the normal top bar visible
     * again.
     */
    fun showThrowing(deviceName: String?) {
        binding.layoutVideoTop.visibility = View.GONE
        binding.controllerView.visibility = View.GONE
        binding.layoutControllerThrow.visibility = View.VISIBLE
        binding.layoutTopThrow.visibility = View.VISIBLE
        if (deviceName != null) {
            // The device name goes before a fixed suffix; a null name leaves the previous text
            // unchanged.
            binding.throwTvNameTv.text = deviceName + "正在投屏"
        }
        throwing = true
    }

    /**
     * Both values are multiplied by 1000 before formatting, while the seek bar takes them
     * unscaled, so the bar's max is the raw total. For example, position 30 and total 120 give the
     * bar progress 30 of max 120, and the text is built from 30000 and 120000.
     */
    fun updateThrowProgress(position: Long, total: Long) {
        binding.tvVideoTimeThrow.text = TimeFormatter.formatTime(position * 1000) + "/" +
                TimeFormatter.formatTime(total * 1000)
        binding.seekBarThrow.max = total.toInt()
        binding.seekBarThrow.progress = position.toInt()
    }

    /**
     * exitFullscreen and enterFullscreen only call toggleFullscreen when the flag is in the
     * opposite state, so calling either one twice does nothing.
     */
    fun exitFullscreen() {
        if (fullScreen) toggleFullscreen()
    }

    fun enterFullscreen() {
        if (!fullScreen) toggleFullscreen()
    }

    fun updateThrowPlayIcon(state: Int) {
        // State 2 means the cast device is playing
        val drawable = if (state == 2)
            // The same drawable object is set as the background of both cast play views below.
            resources.getDrawable(R.drawable.exo_controls_pause)
        else
            resources.getDrawable(R.drawable.exo_controls_play)
        binding.viewPlayThrow.background = drawable
        binding.throwStateIv.background = drawable
    }

    /**
     * Changes the playback state as well as the icons: the center and bottom play buttons are
     * updated and the player is started or paused, if one is set.
     */
    override fun setPlaying(playing: Boolean) {
        if (playing) {
            binding.playCenterIv.setBackgroundResource(R.drawable.exo_controls_pause)
            binding.viewPlay.setBackgroundResource(R.drawable.exo_controls_pause)
            player?.start()
        } else {
            binding.playCenterIv.setBackgroundResource(R.drawable.exo_controls_play)
            binding.viewPlay.setBackgroundResource(R.drawable.exo_controls_play)
            player?.pause()
        }
    }

    override fun hideReplayButton() {
        binding.btnReplay.visibility = View.GONE
    }

    /**
     * The controls are toggled before the flag flips, so toggleControls judges visibility under
     * the old lock state; updateControlsVisibility then shows the layout that fits the new state.
     */
    override fun toggleLock() {
        toggleControls()
        locked = !locked
        updateControlsVisibility()
        binding.btnLock.setBackgroundResource(
            if (locked) R.drawable.pic_screenlock_normal
            else R.drawable.pic_screenunlock_normal
        )
    }

    /**
     * While locked, only the lock button shows and the controls are INVISIBLE, so they keep their
     * space in the layout. When unlocked, the controls show, the lock button shows only in
     * fullscreen, and the top bar returns unless a cast is active.
     */
    override fun updateControlsVisibility() {
        if (locked) {
            binding.btnLock.visibility = View.VISIBLE
            if (binding.controllerView.visibility != View.INVISIBLE) {
                binding.controllerView.visibility = View.INVISIBLE
            }
        } else {
            if (binding.controllerView.visibility != View.VISIBLE) {
                binding.controllerView.visibility = View.VISIBLE
            }
            if (fullScreen) {
                binding.btnLock.visibility = View.VISIBLE
            } else {
                binding.btnLock.visibility = View.INVISIBLE
            }
            if (!throwing) {
                binding.layoutVideoTop.visibility = View.VISIBLE
            }
        }
        hideVideoCover()
    }

    override fun showVideoCover() {
        binding.ivVideo.visibility = View.VISIBLE
    }

    override fun hideVideoCover() {
        binding.ivVideo.visibility = View.GONE
    }

    /**
     * Leaves fullscreen when it is on and enters it when it is off. Status 1 blocks both
     * directions, and an open options panel takes this call only to close itself.
     */
    override fun toggleFullscreen() {
        if (screenStatus == 1) return
        if (isMoreFunShowing()) {
            hideMoreFun()
            return
        }

        if (fullScreen) {
            try {
                val activity = ContextUtils.getActivity(context)
                if (activity != null) {
                    if (savedSystemUiVisibility != null) {
                        // The system UI flags saved on entry are restored first, so the navigation
                        // bar and immersive flags set on entry are removed.
                        activity.window.decorView.systemUiVisibility = savedSystemUiVisibility!!
                    }
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    val lp = activity.window.attributes
                    lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    activity.window.attributes = lp
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    // The wrapper (this view's parent) and the saved sibling are taken out of the
                    // content frame and put back into the original parent at indices 0 and 1.
                    val contentFrame = activity.findViewById<View>(android.R.id.content) as ViewGroup
                    val wrapper = this.parent as View
                    contentFrame.removeView(wrapper)
                    contentFrame.removeView(siblingView)
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        originalHeight ?: (202 * context.resources.displayMetrics.density + 0.5f).toInt()
                    )
                    parentGroup?.addView(wrapper, 0, params)
                    parentGroup?.addView(siblingView, 1, params)
                    fullScreen = false
                    // fullScreen only changes, and the listener only hears of it, when an activity
                    // was found and no exception was thrown.
                    screenStatusListener?.onScreenStatusChanged(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val controlParams = binding.layoutController.layoutParams
            // Each size is divided by the factor of 1.2 that was applied on entry; toInt
            // truncates, so a width of 43 becomes 51 on entry and 42 on exit.
            controlParams.height = (controlParams.height / 1.2f).toInt()
            binding.layoutController.layoutParams = controlParams

            val playParams = binding.layoutPlay.layoutParams
            playParams.width = (playParams.width / 1.2f).toInt()
            binding.layoutPlay.layoutParams = playParams

            val viewPlayParams = binding.viewPlay.layoutParams
            viewPlayParams.height = (viewPlayParams.height / 1.2f).toInt()
            viewPlayParams.width = (viewPlayParams.width / 1.2f).toInt()
            binding.viewPlay.layoutParams = viewPlayParams

            val zoomLayoutParams = binding.layoutZoom.layoutParams
            zoomLayoutParams.width = (zoomLayoutParams.width / 1.2f).toInt()
            binding.layoutZoom.layoutParams = zoomLayoutParams

            val viewZoomParams = binding.viewZoom.layoutParams
            viewZoomParams.height = (viewZoomParams.height / 1.2f).toInt()
            viewZoomParams.width = (viewZoomParams.width / 1.2f).toInt()
            binding.viewZoom.layoutParams = viewZoomParams

            val lockParams = binding.btnLock.layoutParams
            lockParams.height = (lockParams.height / 1.2f).toInt()
            lockParams.width = (lockParams.width / 1.2f).toInt()
            binding.btnLock.layoutParams = lockParams
            binding.tvVideoTime.textSize = 11f
            binding.tvSpeed.textSize = 12f
        } else {
            try {
                val activity = ContextUtils.getActivity(context)
                if (activity != null) {
                    activity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    // The current system UI flags are saved before the navigation-hiding and
                    // immersive flags are added, so that exit can restore them.
                    savedSystemUiVisibility = activity.window.decorView.systemUiVisibility
                    val newUiOptions = activity.window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    activity.window.decorView.systemUiVisibility = newUiOptions
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    val contentFrame = activity.findViewById<View>(android.R.id.content) as ViewGroup
                    // The view tree is assumed to be: this view, inside a wrapper, inside
                    // parentGroup, where the sibling to move along with it is child 1.
                    parentGroup = parent.parent as ViewGroup
                    val wrapper = parent as View
                    siblingView = parentGroup?.getChildAt(1)
                    // The wrapper's current height is saved so that exit can restore it; if the
                    // wrapper has not been laid out yet, this is 0.
                    originalHeight = wrapper.height
                    parentGroup?.removeView(wrapper)
                    parentGroup?.removeView(siblingView)
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // Wrapper and sibling are both added to the content frame at MATCH_PARENT in
                    // the order wrapper then sibling, so the sibling is drawn on top.
                    contentFrame.addView(wrapper, params)
                    contentFrame.addView(siblingView, params)
                    fullScreen = true
                    screenStatusListener?.onScreenStatusChanged(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val controlParams = binding.layoutController.layoutParams
            // In fullscreen the control bar, the play and zoom buttons and the lock button grow by
            // 1.2 times, and their text sizes go up to 14.
            controlParams.height = (controlParams.height * 1.2f).toInt()
            binding.layoutController.layoutParams = controlParams

            val playParams = binding.layoutPlay.layoutParams
            playParams.width = (playParams.width * 1.2f).toInt()
            binding.layoutPlay.layoutParams = playParams

            val viewPlayParams = binding.viewPlay.layoutParams
            viewPlayParams.height = (viewPlayParams.height * 1.2f).toInt()
            viewPlayParams.width = (viewPlayParams.width * 1.2f).toInt()
            binding.viewPlay.layoutParams = viewPlayParams

            val zoomLayoutParams = binding.layoutZoom.layoutParams
            zoomLayoutParams.width = (zoomLayoutParams.width * 1.2f).toInt()
            binding.layoutZoom.layoutParams = zoomLayoutParams

            val viewZoomParams = binding.viewZoom.layoutParams
            viewZoomParams.height = (viewZoomParams.height * 1.2f).toInt()
            viewZoomParams.width = (viewZoomParams.width * 1.2f).toInt()
            binding.viewZoom.layoutParams = viewZoomParams

            val lockParams = binding.btnLock.layoutParams
            lockParams.height = (lockParams.height * 1.2f).toInt()
            lockParams.width = (lockParams.width * 1.2f).toInt()
            binding.btnLock.layoutParams = lockParams
            binding.tvVideoTime.textSize = 14f
            binding.tvSpeed.textSize = 14f
        }

        if (binding.layoutTopThrow.isVisible) {
        }
        // The speed and share controls, the zoom icon and the lock button are refreshed after
        // either branch, based on the new fullScreen value.
        updateSpeedAndShare()
        binding.viewZoom.setBackgroundResource(
            if (fullScreen) R.drawable.exo_controls_fullscreen_exit
            else R.drawable.exo_controls_fullscreen_enter
        )
        updateLockButton()
    }

    override fun isFullscreen(): Boolean {
        return fullScreen
    }

    /**
     * Returns the view to its loading look: it hides the cover, the options, replay and error,
     * closes the volume and brightness dialogs, and shows the spinner.
     */
    override fun reset() {
        hideVideoCover()
        hideMoreFun()
        binding.btnReplay.visibility = View.GONE
        binding.errorLayout.visibility = View.GONE
        dismissVolumeDialog()
        brightnessDialog?.dismiss()
        showLoading(true)
    }

    override fun showReplayButton() {
        binding.btnReplay.visibility = View.VISIBLE
    }

    /**
     * The top bar is hidden only when the player reports ready. Before that, it stays visible
     * unless a cast is active.
     */
    override fun hideControls() {
        if (binding.controllerView.visibility != View.INVISIBLE) {
            binding.controllerView.visibility = View.INVISIBLE
        }
        binding.btnLock.visibility = View.INVISIBLE
        if (player != null && player!!.isReady()) {
            binding.layoutVideoTop.visibility = View.INVISIBLE
        } else if (!throwing) {
            binding.layoutVideoTop.visibility = View.VISIBLE
        }
        if (isMoreFunShowing()) {
            hideMoreFun()
        }
        dismissVolumeDialog()
        hideVideoCover()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            binding.loading.visibility = View.VISIBLE
        } else {
            binding.loading.visibility = View.GONE
        }
    }

    /**
     * With no player, both progress and duration are set to 0.
     */
    override fun syncProgress() {
        setProgress(player?.currentPosition ?: 0L)
        setDuration(player?.duration ?: 0L)
    }

    override fun isLocked(): Boolean {
        return locked
    }

    override fun setCurrentClarity(quality: Resolution) {
    }

    /**
     * Code 0 is sent for every click before the click is matched to a view.
     */
    override fun onClick(v: View) {
        handlerMsgListener?.onMessage(0)

        if (v == binding.btnLock) {
            // The lock button does nothing outside fullscreen.
            if (!fullScreen) return
            toggleLock()
        } else if (v == binding.viewBackIc) {
            val activity = ContextUtils.getActivity(context)
            activity?.onBackPressed()
        } else if (v == binding.tvVideoTitle) {
            val activity = ContextUtils.getActivity(context)
            activity?.onBackPressed()
        } else if (v == binding.shareTvIv) {
            shareTvListener?.onTvDisconnected()
        } else if (v == binding.shareTvBigIv) {
            shareTvListener?.onTvDisconnected()
        } else if (v == binding.layoutPlay) {
            // The play state is flipped from what the player reports; with no player this counts
            // as "not playing" and calls setPlaying(true).
            setPlaying(!(player?.isPlaying() ?: false))
        } else if (v == binding.playCenterIv) {
            setPlaying(!(player?.isPlaying() ?: false))
        } else if (v == binding.prePlayIv) {
            moreClickListener?.onPreviousClick()
        } else if (v == binding.nextPlayIv) {
            moreClickListener?.onNextClick()
        } else if (v == binding.layoutZoom) {
            toggleFullscreen()
        } else if (v == binding.tvSpeed) {
            // The speed button and the share image both hide the controls and open the options
            // panel.
            hideControls()
            binding.moreController.visibility = View.VISIBLE
            handlerMsgListener?.onMessage(0)
        } else if (v == binding.errorLayout) {
            // Retry only runs while the error layout is visible, and the layout is hidden before
            // the retry, so one tap cannot send two retries.
            if (binding.errorLayout.visibility == View.VISIBLE) {
                showLoading(true)
                binding.errorLayout.visibility = View.GONE
                player?.retry()
                handlerMsgListener?.onMessage(1)
            }
        } else if (v == binding.btnReplay) {
            if (binding.btnReplay.visibility == View.VISIBLE) {
                // Replay moves the UI and the player back to 0, then calls retry and sends code 1.
                setProgress(0L)
                showLoading(true)
                binding.btnReplay.visibility = View.GONE
                player?.seekTo(0L)
                player?.retry()
                handlerMsgListener?.onMessage(1)
            }
        } else if (v == binding.videoShareImage) {
            hideControls()
            binding.moreController.visibility = View.VISIBLE
            handlerMsgListener?.onMessage(0)
        } else if (v == binding.throwExitTv) {
            // Leaving the cast view restores the normal top bar and controls and clears throwing
            // before the listener is told to refresh.
            binding.layoutVideoTop.visibility = View.VISIBLE
            binding.controllerView.visibility = View.VISIBLE
            binding.layoutControllerThrow.visibility = View.GONE
            binding.layoutTopThrow.visibility = View.GONE
            throwing = false
            shareTvListener?.onTvRefresh()
        } else if (v == binding.layoutPlayThrow) {
            shareTvListener?.onTvConnected()
        } else if (v == binding.throwStateIv) {
            shareTvListener?.onTvConnected()
        } else if (v == binding.layoutZoomThrow) {
            toggleFullscreen()
        } else if (v == binding.layoutPlayThrow) {
            binding.viewPlayThrow.background = context.getDrawable(R.drawable.exo_controls_pause)
            tvCastListener?.onCastState(false)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While a player is set but not ready, touches are refused. ACTION_DOWN is then not
        // consumed, so the view gets no later events for that gesture.
        if (player != null && !player!!.isReady()) return false
        if (event == null) return false
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                // Each new touch clears the previous gesture choice, so that run() and the move
                // logic start over.
                volumeAdjusting = false
                brightnessAdjusting = false
                seekAdjusting = false
                // A second tap within the timeout is treated as a double tap
                if (SystemClock.uptimeMillis() - lastDownTime <= tapTimeout) {
                    singleTapPending = true
                    // The single-tap callback posted by the first tap's ACTION_UP is cancelled, so
                    // a double tap toggles playback and not the controls.
                    removeCallbacks(this)
                }
                lastDownTime = SystemClock.uptimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                // Moves are ignored while a double tap is pending, outside fullscreen, with the
                // options panel open, or while locked.
                if (singleTapPending) return false
                if (!fullScreen || isMoreFunShowing() || locked) return false

                val deltaX = x - downX
                val deltaY = y - downY
                val absDeltaX = Math.abs(deltaX)
                val absDeltaY = Math.abs(deltaY)
                val windowManager = ContextUtils.getActivity(context)?.windowManager
                val screenSize = IntArray(2)
                val point = Point()
                windowManager!!.defaultDisplay.getSize(point)
                screenSize[0] = point.x
                screenSize[1] = point.y

                // Pick the gesture once: horizontal drag seeks, vertical drag on the
                // left half changes brightness, on the right half changes volume
                if (!seekAdjusting && !volumeAdjusting && !brightnessAdjusting) {
                    // Horizontal movement wins whenever it reaches the threshold, even if the
                    // vertical movement is larger: deltaX 90 with deltaY 200 still seeks. The left
                    // and right halves are split at half the display width.
                    if (absDeltaX > moveThreshold || absDeltaY > moveThreshold) {
                        hideMoreFun()
                        hideVideoCover()
                        hideControls()
                        if (absDeltaX >= moveThreshold) {
                            handlerMsgListener?.onMessage(2)
                            seekAdjusting = true
                            seekStartPosition = player?.currentPosition ?: 0L
                        } else if (absDeltaX < moveThreshold) {
                            if (downX < screenSize[0] * 0.5f) {
                                brightnessAdjusting = true
                                val lp = ContextUtils.getActivity(context)!!.window.attributes
                                // A negative screenBrightness means the window follows the system
                                // brightness, so the system setting (0 to 255) is read. Otherwise
                                // the window's 0 to 1 value is scaled to the same range.
                                if (lp.screenBrightness < 0) {
                                    try {
                                        startBrightness = Settings.System.getInt(
                                            context.contentResolver,
                                            Settings.System.SCREEN_BRIGHTNESS
                                        ).toFloat()
                                    } catch (e: Settings.SettingNotFoundException) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    startBrightness = lp.screenBrightness * 255
                                }
                            } else {
                                volumeAdjusting = true
                                val current = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                                startVolume = current
                            }
                        }
                    }
                }

                if (seekAdjusting) {
                    // The drag width maps onto at most 600000 of position, or onto the remaining
                    // time if that is less. For example, width 2000, deltaX 500, start 1000000 and
                    // duration 3600000 give a window of 600000 and a target of 0.25 × 600000 +
                    // 1000000 = 1150000.
                    val duration = player?.duration ?: 0L
                    val scrollRatio = 600000L
                    val elapsed = duration - seekStartPosition
                    val scrollWindow = if (elapsed < scrollRatio) elapsed else scrollRatio
                    var targetPosition = ((if (screenSize[0] > 0) deltaX / screenSize[0] else 0.005f) *
                            scrollWindow + seekStartPosition).toInt().toLong()
                    // The target is clamped to the range 0 to duration, so dragging past either
                    // edge of the screen stops at the start or the end.
                    if (targetPosition > duration) targetPosition = duration
                    if (targetPosition < 0) targetPosition = 0
                    val currentTimeText = TimeFormatter.formatTime(targetPosition)
                    val totalTimeText = TimeFormatter.formatTime(duration)

                    if (seekDialog == null) {
                        // The seek dialog and its views are built once and reused on later drags.
                        val localView = LayoutInflater.from(context).inflate(R.layout.movie_dialog_progress, null)
                        mDialogProgressBar = localView.findViewById(R.id.duration_progressbar)
                        mDialogSeekTime = localView.findViewById(R.id.tv_current)
                        mDialogTotalTime = localView.findViewById(R.id.tv_duration)
                        mDialogIcon = localView.findViewById(R.id.duration_image_tip)
                        seekDialog = createDialog(localView)
                    }
                    try {
                        if (seekDialog != null && !seekDialog!!.isShowing) {
                            seekDialog!!.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mDialogSeekTime.text = currentTimeText
                    mDialogTotalTime.text = " / $totalTimeText"
                    // The dialog bar shows the target as a percentage of the duration; if the
                    // duration is 0 or unknown, it shows 0.
                    mDialogProgressBar.progress = if (duration <= 0) 0 else
                        (100L * targetPosition / duration).toInt()
                    if (deltaX > 0) {
                        mDialogIcon.setBackgroundResource(R.drawable.video_forward_icon)
                    } else {
                        mDialogIcon.setBackgroundResource(R.drawable.video_backward_icon)
                    }
                    // Each move sends code 1, updates the local progress and seeks the player
                    // right away, not only at ACTION_UP.
                    handlerMsgListener?.onMessage(1)
                    setProgress(targetPosition)
                    player?.seekTo(targetPosition)
                }

                if (volumeAdjusting) {
                    val negDeltaY = -deltaY
                    val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)!!
                    // The vertical drag is measured against the display width, and a full width
                    // moves half the maximum volume. For example, an upward drag of 400 on width
                    // 2000 with max 15 gives an offset of 1.5, so start 6 sets volume 7 and shows
                    // 50%.
                    val volumeOffset = negDeltaY / screenSize[0] * maxVolume / 2
                    audioManager?.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        (startVolume + volumeOffset).toInt(),
                        0
                    )
                    var volumePct = ((startVolume + volumeOffset) * 100 / maxVolume).toInt()
                    if (volumeDialog == null) {
                        val volumeLayout = LayoutInflater.from(context).inflate(R.layout.movie_dialog_volume, null)
                        volumeIcon = volumeLayout.findViewById(R.id.volume_image_tip)
                        volumeText = volumeLayout.findViewById(R.id.tv_volume)
                        volumeProgressBar = volumeLayout.findViewById(R.id.volume_progressbar)
                        volumeDialog = createDialog(volumeLayout)
                    }
                    if (volumeDialog != null && !volumeDialog!!.isShowing) {
                        volumeDialog!!.show()
                    }
                    // The mute icon is chosen from the unclamped percentage; the clamped 0 to 100
                    // value is used only for the text and the bar.
                    if (volumePct <= 0) {
                        volumeIcon?.setBackgroundResource(R.drawable.gdt_ic_express_volume_off)
                    } else {
                        volumeIcon?.setBackgroundResource(R.drawable.gdt_ic_express_volume_on)
                    }
                    if (volumePct > 100) volumePct = 100
                    if (volumePct < 0) volumePct = 0
                    volumeText?.text = "$volumePct%"
                    volumeProgressBar?.progress = volumePct
                }

                if (brightnessAdjusting) {
                    // Uses the same scale as volume: a full display width of upward drag adds
                    // 127.5 on the 0 to 255 scale. For example, 400 of 2000 adds 25.5, so start
                    // 100 gives 125.5 / 255 ≈ 0.49.
                    val brightDelta = -deltaY / screenSize[0] * 255f / 2
                    val activity = ContextUtils.getActivity(context)
                    if (activity != null) {
                        val attrs = activity.window.attributes
                        val newBright = (startBrightness + brightDelta) / 255f
                        // The window brightness is clamped to the range 0.01 to 1, so a low result
                        // sets 0.01, not 0 or a negative value.
                        if (newBright >= 1) {
                            attrs?.screenBrightness = 1f
                        } else if (newBright <= 0) {
                            attrs?.screenBrightness = 0.01f
                        } else {
                            attrs?.screenBrightness = newBright
                        }
                        activity.window.attributes = attrs
                        val brightnessPct = ((startBrightness + brightDelta) * 100 / 255f).toInt()
                        if (brightnessDialog == null) {
                            val brightnessLayout = LayoutInflater.from(context).inflate(R.layout.movie_dialog_brightness, null)
                            brightnessText = brightnessLayout.findViewById(R.id.tv_brightness)
                            brightnessProgressBar = brightnessLayout.findViewById(R.id.brightness_progressbar)
                            brightnessDialog = createDialog(brightnessLayout)
                        }
                        if (brightnessDialog != null && !brightnessDialog!!.isShowing) {
                            brightnessDialog!!.show()
                        }
                        val displayPct = if (brightnessPct > 100) 100 else
                            if (brightnessPct < 0) 0 else brightnessPct
                        brightnessText?.text = "$displayPct%"
                        brightnessProgressBar?.progress = displayPct
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // All three gesture dialogs close on lift, whichever gesture was active.
                dismissVolumeDialog()
                brightnessDialog?.dismiss()
                seekDialog?.dismiss()
                // The second tap of a double tap toggles playback, unless the view is locked.
                if (singleTapPending && !locked) {
                    singleTapPending = false
                    if (player?.isPlaying() == true) {
                        setPlaying(false)
                    } else {
                        setPlaying(true)
                    }
                } else {
                    // A second tap while locked is spent here too, so the next touch starts fresh.
                    singleTapPending = false
                    touchElapsed = SystemClock.uptimeMillis() - lastDownTime
                    // The single-tap callback is timed to fire one tap window after the down. For
                    // example, a down at 1000 and an up at 1120 post it 180 ms later. If the press
                    // lasted longer than 300 ms, the delay is negative and it runs at once.
                    postDelayed(this, tapTimeout - touchElapsed)
                }
            }

            // A gesture taken away by the system or a parent closes its dialog but is no tap.
            MotionEvent.ACTION_CANCEL -> {
                dismissVolumeDialog()
                brightnessDialog?.dismiss()
                seekDialog?.dismiss()
                singleTapPending = false
            }
        }
        return true
    }

    // Runs once the double-tap window has passed; a plain tap toggles the controls
    override fun run() {
        touchElapsed = SystemClock.uptimeMillis() - lastDownTime
        // After a press held longer than 1000 ms, the callback does nothing.
        if (touchElapsed > 1000) return
        // After a drag, the gesture flags stay set until the next down, so lifting after a seek,
        // brightness or volume drag does not toggle the controls.
        if (!volumeAdjusting && !brightnessAdjusting && !seekAdjusting) {
            toggleControls()
        }
    }

    override fun setDuration(duration: Long) {
        durationText = TimeFormatter.formatTime(duration)
        // The main seek bar's max is the duration cut to Int. The cast progress is reset only when
        // the duration is positive.
        binding.seekBar.max = duration.toInt()
        if (duration > 0) {
            resetThrowProgress(duration)
        }
    }

    override fun setOnScreenStatusChangedListener(listener: ScreenStatusListener?) {
        screenStatusListener = listener
    }

    override fun setPlayer(player: VideoPlayer?) {
        this.player = player
    }

    override fun setProgress(progress: Long) {
        // The current position is shown over the duration saved by setDuration.
        binding.tvVideoTime.text = String.format(
            Locale.getDefault(), "%s/%s",
            TimeFormatter.formatTime(progress),
            if (durationText != null) durationText else "00:00"
        )
        binding.seekBar.progress = progress.toInt()
        // The secondary progress shows the player's buffered position, or 0 when there is no
        // player.
        binding.seekBar.secondaryProgress = if (player != null)
            player!!.bufferedPosition.toInt() else 0
    }

    override fun setScreenStatus(status: Int) {
        screenStatus = status
        if (binding.layoutTopThrow.isVisible) {
        }
        // Status 1 also hides the zoom button in the cast layout, then applies the fullscreen-only
        // styling.
        if (status == 1) {
            binding.layoutZoomThrow.visibility = View.GONE
        }
        applyScreenStatus()
    }

    override fun setSendHandlerMsgListener(listener: MessageListener?) {
        handlerMsgListener = listener
    }

    fun setShareTvListener(listener: PlayVideoView.ShareTvListener) {
        shareTvListener = listener
    }

    fun getShareTvListener(): PlayVideoView.ShareTvListener? = shareTvListener

    fun getHandlerMsgListener(): MessageListener? = handlerMsgListener

    fun getPlayer(): VideoPlayer? = player

    override fun setTitle(title: String) {
        binding.tvVideoTitle.text = title
    }
}
