/*
 * Shows a small bottom tip for a VideoEntity passed in the arguments under "bean": its cover, its
 * title with an episode label and how far it was watched. onStart pins the window near the bottom
 * with no dim. onViewCreated fills the views from the entity. Tapping the tip runs the play
 * callback if one was assigned, then dismisses.
 */
package com.telbenix.mihua.download

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.databinding.WatchTipBinding
import com.telbenix.mihua.util.formatDuration
import com.telbenix.mihua.util.getStringById
import com.telbenix.mihua.util.GlideImageLoader

class VideoInfoDialog : DialogFragment() {
    private var binding: WatchTipBinding? = null
    private var video: VideoEntity? = null
    /**
     * Assigned by the caller before showing; left unassigned, a tap only dismisses.
     */
    lateinit var play: () -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setWindowAnimations(R.style.AnimBottom)
        binding = WatchTipBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(true)
        val window = dialog?.window
        window?.run {
            setDimAmount(0.0f)
            setGravity(Gravity.BOTTOM)
            attributes?.run {
                // Lifts the window 50 dp above the bottom, rounded, for example density 2.0 gives
                // 100.5 and then 100 px.
                y = (App.app.resources.displayMetrics.density * 50 + 0.5f).toInt()
            }
            val width =
                (App.app.resources.displayMetrics.widthPixels * 0.95f).toInt()
            // Height is 60 dp, for example density 3.0 gives 180 px; width is 95% of the screen.
            setLayout(width,
                (App.app.resources.displayMetrics.density * 60 + 0.5f).toInt())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            video = it.getParcelable<VideoEntity>("bean")
        }
        // Without a "bean" argument the views keep their layout defaults and no click handler is
        // set.
        if (video == null) return
        GlideImageLoader.loadDefault(binding!!.coverIv, video!!.vod_pic)
        binding!!.nameTv.text = video!!.run {
            // Categories 5 to 11 and 100 to 101 show the bare name; others append a one-based
            // episode, so playIndex 0 yields name, dash, prefix, "1", suffix.
            if (vod_cid in 5..11 || vod_cid in 100..101) {
                vod_name ?: ""
            } else {
                "$vod_name-${App.app.resources.getString(R.string.movie_serial_pre)}${playIndex + 1}${App.app.resources.getString(R.string.movie_serial_next)}"
            }
        }
        // Combines the list name, or blank, with the formatted watch progress.
        binding!!.progressTv.text = video!!.run {
            "${list_name ?: ""} | ${getStringById(R.string.see_time_pre)}${
                formatDuration(
                    progress)
            }"
        }
        binding!!.root.setOnClickListener {
            if (::play.isInitialized) {
                play.invoke()
            }
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (_: IllegalStateException) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
