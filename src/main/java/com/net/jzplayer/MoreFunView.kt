/*
 * Shows a titled panel of radio-button options plus download and share icons, and reports taps to
 * a MoreFunListener. setOptions fills it: it inflates one RadioButton per string into the
 * binding's radio group, checks the one equal to the current value, and wires the group and the
 * two icons. When the checked button changes, its generated id is mapped back to its index in the
 * group before onOptionSelected is called.
 */
package com.net.jzplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import com.net.jzplayer.binding.VideoTopPicBindingBase

class MoreFunView : LinearLayout {
    private val binding: VideoTopPicBindingBase
    private var listener: MoreFunListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Passing this with attach set to true makes the inflated layout's views children of this
        // LinearLayout.
        binding =
            DataBindingUtil.inflate<VideoTopPicBindingBase>(
                LayoutInflater.from(context),
                R.layout.video_top_pic,
                this,
                true
            )
        orientation = VERTICAL
    }

    fun setOptions(currentContent: String, contents: Array<String>, listener: MoreFunListener) {
        this.listener = listener
        // Buttons are built only on the first call. Later calls keep the existing options and the
        // download/share listeners bound then; only option selection follows the newest listener,
        // because CheckedChangeListener reads the field.
        if (binding.rg.childCount == 0) {
            for ((index, option) in contents.withIndex()) {
                val radioButton =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_more_fub_video, this, false) as RadioButton
                radioButton.apply {
                    // baseId is shared by every instance and grows by one per option, so one call
                    // with three options gives ids 10010, 10011, 10012 and the next panel goes on.
                    baseId += 1
                    id = baseId // 保证唯一ID
                    text = option // 设置选项内容
                    // This is exact string equality; if no option matches, no button starts
                    // checked.
                    if (currentContent == option) {
                        isChecked = true
                    }
                }
                binding.rg.addView(radioButton)
            }
            binding.rg.setOnCheckedChangeListener(CheckedChangeListener())
            binding.moreDownloadIv.setOnClickListener(DownloadClickListener(listener))
            binding.moreShareIv.setOnClickListener(ShareClickListener(listener))
        }
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    inner class CheckedChangeListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            // Example: with button ids 10010, 10011 and 10012, a checkedId of 10011 gives position
            // 1. A cleared group reports -1, which matches no child, so no callback fires; a null
            // group gives the empty range 0..-1.
            for (i in 0..(group?.childCount ?: 0) - 1) {
                if (group?.getChildAt(i)?.id == checkedId) {
                    listener?.onOptionSelected(i)
                    break
                }
            }
        }
    }

    private class DownloadClickListener(private val listener: MoreFunListener) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onDownloadClick()
        }
    }

    private class ShareClickListener(private val listener: MoreFunListener) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onShareClick()
        }
    }


    interface MoreFunListener {
        fun onShareClick()
        fun onDownloadClick()
        fun onOptionSelected(position: Int)
    }

    companion object {
        private var baseId = 10009
    }
}
