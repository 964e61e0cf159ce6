/*
 * Shows up to fifteen recommended videos as cover cards with name and remarks, loading covers
 * through GlideImageLoader and sending cover taps to clickListener. Each holder sets its cover
 * size once, when it is created, so later binds reuse that size.
 */
package com.telbenix.mihua.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.databinding.VideoProgressBaseBinding
import com.telbenix.mihua.home.VideoCallback
import com.telbenix.mihua.util.GlideImageLoader

class RecommendAdapter(private val dataArr: ArrayList<VideoEntity>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickListener: VideoCallback? = null

    override fun getItemCount(): Int {
        // Caps the count at 15: 20 entries show 15 and 7 entries show all 7, so positions past 14
        // are never bound.
        return if (dataArr.size <= 15) dataArr.size else 15
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a RecommendViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecommendViewHolder).bind(dataArr[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<VideoProgressBaseBinding>(
            LayoutInflater.from(parent.context)
            , R.layout.item_recommend, parent, false)
        return RecommendViewHolder(binding)
    }

    inner class RecommendViewHolder(private val binding: VideoProgressBaseBinding): RecyclerView.ViewHolder(binding.root) {
        init {
            // three covers per row (16dp total margin), height 1.5x width
            val view = binding.videoPicIv
            val params = view.layoutParams as RelativeLayout.LayoutParams
            // 16dp is converted to pixels with rounding, then the remaining width is split three
            // ways; for example, 1080px wide at density 3 gives (1080 - 48) / 3 = 344.
            params.width = (App.app.resources.displayMetrics.widthPixels - (16f * App.app.resources.displayMetrics.density + 0.5f).toInt()) / 3
            // The height is truncated, so a width of 344 gives 516.
            params.height = (params.width * 1.5f).toInt()
            view.layoutParams = params
        }

        fun bind(videoBean: VideoEntity) {
            // clickListener is read at tap time, so setting it after binding still takes effect,
            // and while it is null taps do nothing.
            binding.videoPicIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clickListener?.onVideoClicked(videoBean)
                }

            })
            binding.videoNameTv.text = videoBean.vod_name
            binding.progressTv.text = videoBean.vod_remarks
            GlideImageLoader.loadDefault(binding.videoPicIv, videoBean.vod_pic)
        }
    }

}
