/*
 * Bottom-anchored dialog that shows a video's details from a VideoEntity passed in its arguments
 * under "video_des". onCreateView sets up an untitled white window with the AnimBottom animation
 * before inflating. onStart sizes the window to full width and 65% of screen height at the bottom.
 * onViewCreated fills each text field, or hides it when that field is empty. show ignores
 * IllegalStateException, so a call at the wrong lifecycle moment just skips the dialog.
 */
package com.telbenix.mihua.download

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.VideoEntity

class VideoDesDialogFragment : DialogFragment() {

    /**
     * Stays null when the arguments are missing or hold no parcel under "video_des"; then every
     * view keeps its layout defaults.
     */
    private var video: VideoEntity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestWindowFeature must run before content is added to the window, which is why it
        // comes before the layout is inflated and returned.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog?.window?.setWindowAnimations(R.style.AnimBottom)
        return inflater.inflate(R.layout.layout_video_des, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.setDimAmount(0.7f)
        window?.setGravity(Gravity.BOTTOM)
        val displayMetrics = App.app.resources.displayMetrics
        val height = displayMetrics.heightPixels
        // For a screen 2000 pixels tall this gives 1300 pixels, and toInt drops any fraction.
        val heightResult = (height * 0.65f).toInt()
        val widthResult = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setLayout(widthResult, heightResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            video = it.getParcelable("video_des")
        }
        video?.let {
            // Every field follows the same rule. Non-empty text is shown, with a label prefix for
            // year, actor and description. Null or empty text hides the view, so no blank row is
            // left.
            if (!TextUtils.isEmpty(it.vod_name)) {
                requireView().findViewById<TextView>(R.id.video_name_tv).apply {
                    visibility = View.VISIBLE
                    text = it.vod_name
                }
            } else {
                requireView().findViewById<TextView>(R.id.video_name_tv).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(it.vod_year)) {
                requireView().findViewById<TextView>(R.id.video_year_tv).apply {
                    visibility = View.VISIBLE
                    text = "${getString(R.string.year_mao)}${it.vod_year}"
                }
            } else {
                requireView().findViewById<TextView>(R.id.video_year_tv).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(it.list_name)) {
                requireView().findViewById<TextView>(R.id.list_name_tv).apply {
                    visibility = View.VISIBLE
                    text = it.list_name
                }
            } else {
                requireView().findViewById<TextView>(R.id.list_name_tv).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(it.vod_area)) {
                requireView().findViewById<TextView>(R.id.vod_area_tv).apply {
                    visibility = View.VISIBLE
                    text = it.vod_area
                }
            } else {
                requireView().findViewById<TextView>(R.id.vod_area_tv).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(it.vod_actor)) {
                requireView().findViewById<TextView>(R.id.actor_tv).apply {
                    visibility = View.VISIBLE
                    text = "${getString(R.string.actor_mao)}${it.vod_actor}"
                }
            } else {
                requireView().findViewById<TextView>(R.id.actor_tv).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(it.vod_content)) {
                requireView().findViewById<TextView>(R.id.video_des_tv).apply {
                    visibility = View.VISIBLE
                    text = "${getString(R.string.des_mao)}${it.vod_content}"
                }
            } else {
                requireView().findViewById<TextView>(R.id.video_des_tv).visibility = View.GONE
            }

            if (!TextUtils.isEmpty(it.vod_remarks)) {
                requireView().findViewById<TextView>(R.id.vod_continu_tv).apply {
                    visibility = View.VISIBLE
                    text = it.vod_remarks
                }
            } else {
                requireView().findViewById<TextView>(R.id.vod_continu_tv).visibility = View.GONE
            }

            // The close handler is set only inside the video block, so without a video the close
            // icon does nothing.
            requireView().findViewById<ImageView>(R.id.close_iv).apply {
                setOnClickListener { dismiss() }
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // FragmentManager throws IllegalStateException when a transaction is committed after its
        // state is saved; here the exception is ignored and the dialog is simply not shown.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
        }
    }
}
