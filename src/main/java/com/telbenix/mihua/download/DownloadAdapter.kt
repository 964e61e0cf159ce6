/*
 * Binds each PlayBean episode to an item_download row with its series label and a status icon
 * chosen from bean.state. Each row gets an EpisodeClickListener built from the adapter, the bean
 * and the holder.
 */
package com.telbenix.mihua.download

import android.view.View
import android.widget.ImageView
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.PlayBean
import com.telbenix.mihua.util.GlideImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DownloadAdapter(val click: (bean: PlayBean, index: Int) -> Unit) :
    BaseQuickAdapter<PlayBean, BaseViewHolder>(R.layout.item_download, null) {

    override fun convert(holder: BaseViewHolder, bean: PlayBean) {
        holder.setText(R.id.item_download_tv, bean.videoSeries)
        val downloadIv = holder.getView<ImageView>(R.id.download_iv)
        // State -1 hides the icon, and 4 shows the completed image. Any other value, e.g. 0 or 2,
        // shows the in-progress image.
        when (bean.state) {
            -1 -> downloadIv.visibility = View.GONE
            4 -> {
                downloadIv.visibility = View.VISIBLE
                GlideImageLoader.loadResource(downloadIv, R.mipmap.download_complete)
            }
            else -> {
                downloadIv.visibility = View.VISIBLE
                GlideImageLoader.loadResource(downloadIv, R.mipmap.download_ing)
            }
        }
        holder.itemView.setOnClickListener(EpisodeClickListener(this, bean, holder))
    }
}
