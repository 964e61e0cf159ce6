/*
 * Binds each finished download record to a row of the download detail list: episode name,
 * formatted file size, cover image, a watched-progress label and a selection marker. Edit mode is
 * one adapter-wide flag; setEditModeAndRefresh changes it and redraws every row, and convert shows
 * the selection frame only while it is true. Each row's click goes to a SelectClickListener built
 * with this adapter, the item and the holder.
 */
package com.telbenix.mihua.download

import android.widget.ImageView
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.R
import com.telbenix.mihua.util.formatFileSize
import com.telbenix.mihua.util.getStringById
import com.telbenix.mihua.util.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DownloadFinishEpisodeAdapter : BaseQuickAdapter<DownloadEntity, BaseViewHolder>(R.layout.item_download_detail_finish) {

    var itemSelectListener: SelectionListener? = null
        private set

    /**
     * Read by convert on every bind. Setting it directly does not redraw rows that are already
     * bound, unlike setEditModeAndRefresh.
     */
    var isEditMode: Boolean = false;

    fun setEditModeAndRefresh(editMode: Boolean) {
        isEditMode = editMode
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: SelectionListener?) {
        itemSelectListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: DownloadEntity) {

        holder.setText(R.id.downloaded_episode_tv, item.episodeName)


        holder.setText(R.id.downloaded_length_tv, formatFileSize(item.contentLength))

        GlideImageLoader.loadWithError(holder.getView<ImageView>(R.id.pic_iv), item.image)
        // A progress of zero or less shows the not-yet-watched text in grey. Otherwise the value
        // is split as milliseconds into two-digit fields, so 3,725,000 gives hour 1, minute 2 and
        // second 5, and the label ends in 01 : 02 : 05.
        if (item.playProgress <= 0) {
            holder.setText(R.id.downloaded_progress_tv, getStringById(R.string.has_not_see))
            holder.setTextColor(R.id.downloaded_progress_tv, context.resources.getColor(R.color.c9C9C9C))
        } else {
            val hour = item.playProgress / (1000 * 60 * 60) % 24
            val minute = item.playProgress / (1000 * 60) % 60
            val second = item.playProgress / (1000) % 60
            var hourStr: String
            if (hour < 10){
                hourStr = "0$hour"
            }else{
                hourStr = hour.toString(10) + ""
            }
            var minuteStr: String
            if (minute < 10){
                minuteStr = "0$minute"
            }else{
                minuteStr = minute.toString(10) + ""
            }
            var secondStr: String
            if (second < 10){
                secondStr = "0$second"
            }else{
                secondStr = second.toString(10) + ""
            }
            var des = getStringById(R.string.see_to) + (if (hour == 0L && minute == 0L) "00 : 00 : $secondStr" else "$hourStr : $minuteStr : $secondStr")
            holder.setText(R.id.downloaded_progress_tv, des)
            holder.setTextColor(R.id.downloaded_progress_tv, context.resources.getColor(R.color.color_FD6161))
        }
        // Both branches set the marker's background, so a recycled holder never keeps the previous
        // item's selected look.
        if(item.isSelected){
            holder.setBackgroundResource(R.id.select_iv, R.drawable.select_yes)
        }else{
            holder.setBackgroundResource(R.id.select_iv, R.drawable.shape_select_no)
        }
        if(isEditMode){
            holder.setGone(R.id.select_fl, false)
        }else{
            holder.setGone(R.id.select_fl, true)
        }
        holder.itemView.setOnClickListener(SelectClickListener(this, item, holder))
    }
}
