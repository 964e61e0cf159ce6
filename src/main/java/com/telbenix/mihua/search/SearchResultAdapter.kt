/*
 * Shows search results as item_search rows through BaseQuickAdapter, with LoadMoreModule mixed in
 * for paging. convert fills the name, year, actor, remarks and poster views for each bound
 * VideoEntity and attaches the row's click listeners.
 */
package com.telbenix.mihua.search

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.cagegory.VideoItemClickListener
import com.telbenix.mihua.util.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Binds each VideoEntity into item_search. The picture, play, download and whole-row targets each
 * get their own VideoItemClickListener for that row's item.
 */
class SearchResultAdapter : BaseQuickAdapter<VideoEntity, BaseViewHolder>(R.layout.item_search),
    com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * Holds the listener passed to setClickListener; passing null clears it.
     */
    private var clickListener: SearchItemListener? = null

    fun setClickListener(listener: SearchItemListener?) {
        clickListener = listener
    }

    /**
     * Runs each time a row is bound, so every setOnClickListener call replaces the previous
     * listener on a recycled view instead of adding another.
     */
    override fun convert(holder: BaseViewHolder, item: VideoEntity) {

        // 设置点击事件
        holder.getView<View>(R.id.video_pic_iv)
            .setOnClickListener(VideoItemClickListener(0, item))

        holder.setText(R.id.video_name_tv, item.vod_name)

        // The year and actor labels are cleared when the entity has no value for them.
        if (!TextUtils.isEmpty(item.vod_year)) {
            holder.setText(R.id.video_year_tv, "年份: ${item.vod_year}")
        } else {
            holder.setText(R.id.video_year_tv, "")
        }

        if (!TextUtils.isEmpty(item.vod_actor)) {
            holder.setText(R.id.video_actor_tv, "演员: ${item.vod_actor}")
        } else {
            holder.setText(R.id.video_actor_tv, "")
        }

        // vod_remarks fills the score label as given, with no prefix and no empty check.
        holder.setText(R.id.video_score_tv, item.vod_remarks)

        // The poster view shows vod_pic through GlideImageLoader.loadError and also carries the
        // code-0 click listener set above.
        GlideImageLoader
            .loadError(holder.getView<ImageView>(R.id.video_pic_iv), item.vod_pic)

        holder.getView<View>(R.id.start_play_tv)
            .setOnClickListener(VideoItemClickListener(1, item))

        holder.itemView.setOnClickListener(VideoItemClickListener(2, item))

        holder.getView<View>(R.id.start_download_tv)
            .setOnClickListener(VideoItemClickListener(3, item))

    }
}
