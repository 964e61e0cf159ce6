/*
 * Binds VideoEntity items into item_recommend cards. Each poster is sized to a third of the screen
 * width, less a margin, at a 2:3 width-to-height ratio. The adapter fills in the name and remarks
 * text, loads the picture through GlideImageLoader and attaches a VideoItemClickListener to both
 * the card and the poster.
 */
package com.telbenix.mihua.cagegory

import android.widget.ImageView
import android.widget.RelativeLayout
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.util.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecommendAdapter:BaseQuickAdapter<VideoEntity,BaseViewHolder>(R.layout.item_recommend,null),LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: VideoEntity) {
        val videoPic = holder.getView<ImageView>(R.id.video_pic_iv)
        // The cast requires the image's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        val params = videoPic.layoutParams as RelativeLayout.LayoutParams
        val metrics = App.app.resources.displayMetrics
        val width = metrics.widthPixels
        val density = metrics.density
        // 总宽度-边距
        params.width = ((width-(16 * density + 0.5f).toInt())/3)
        params.height = (params.width*1.5f).toInt()
        videoPic.layoutParams = params
        holder.setText(R.id.video_name_tv,item.vod_name)
        holder.setText(R.id.progress_tv,item.vod_remarks)
        GlideImageLoader.loadDefault(videoPic,item.vod_pic)
        // The card gets 0 and the poster gets 1, so the listener can tell the two taps apart.
        holder.itemView.setOnClickListener(VideoItemClickListener(0,item))
        videoPic.setOnClickListener(VideoItemClickListener(1,item))
    }
}
