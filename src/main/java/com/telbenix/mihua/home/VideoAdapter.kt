/*
 * Binds each VideoEntity to an item_home row with its name, remarks and poster, sizing the poster
 * so three fit across the screen, and forwards poster clicks to the listener.
 */
package com.telbenix.mihua.home

import android.widget.ImageView
import android.widget.RelativeLayout
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.util.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class VideoAdapter : BaseQuickAdapter<VideoEntity, BaseViewHolder>(R.layout.item_home) {
    var listener: VideoCallback? = null

    override fun convert(holder: BaseViewHolder, item: VideoEntity) {
        val thumbIv = holder.getView<ImageView>(R.id.video_pic_iv)
        val mLayoutParams = thumbIv.layoutParams as RelativeLayout.LayoutParams
        val screenWidth = App.getInstance().resources.displayMetrics.widthPixels
        // Converts 16dp to pixels, rounding to the nearest pixel.
        val horizonMargin = (16 * App.getInstance().resources.displayMetrics.density + 0.5f).toInt()
        // At width 1080 and density 3, the margin is 48, the width is (1080 - 48) / 3 = 344 and
        // the height is 344 × 1.5 = 516.
        mLayoutParams.width = (screenWidth - horizonMargin) / 3
        mLayoutParams.height = (mLayoutParams.width * 1.5f).toInt()
        thumbIv.layoutParams = mLayoutParams

        // The click listener reads the adapter's listener when the click happens, so a listener
        // assigned after binding still receives it.
        holder.getView<ImageView>(R.id.video_pic_iv).setOnClickListener(VideoClickListener(this, item))
        holder.setText(R.id.video_name_tv, item.vod_name)
        holder.setText(R.id.progress_tv, item.vod_remarks)
        GlideImageLoader.loadDefault(holder.getView<ImageView>(R.id.video_pic_iv), item.vod_pic)
    }
}
