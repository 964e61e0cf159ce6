/*
 * Binds episode beans to item_playlist rows. The row background follows each bean's isSelected
 * flag, a VIP badge appears from vipStartIndex onward, and a tap passes the bean and its position
 * to click.
 */
package com.telbenix.mihua.detail

import android.view.View
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.PlayBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PlaylistAdapter(
    var vipStartIndex: Int,
    val click: (PlayBean, Int) -> Unit
) : BaseQuickAdapter<PlayBean, BaseViewHolder>(
    R.layout.item_playlist
) {

    override fun convert(holder: BaseViewHolder, playBean: PlayBean) {
        val tvName = holder.getView<TextView>(R.id.item_name_tv)
        val tvVip = holder.getView<TextView>(R.id.vip_logo_tv)
        if (playBean.isSelected) {
            tvName.background = App.app.resources.getDrawable(R.drawable.shape_item_playlist_yes)
        } else {
            tvName.background = App.app.resources.getDrawable(R.drawable.shape_item_playlist_no)
        }
        // A negative vipStartIndex hides every badge; otherwise rows at or after it show one, so
        // with 3, positions 0 to 2 hide the badge and 3 onward show it.
        if (vipStartIndex < 0) {
            tvVip.visibility = View.GONE
        } else if (holder.bindingAdapterPosition >= vipStartIndex) {
            tvVip.visibility = View.VISIBLE
        } else {
            tvVip.visibility = View.GONE
        }
        tvName.text = playBean.videoSeries
        // A new listener is set on each bind so that a recycled row reports the bean now bound to
        // it.
        holder.itemView.setOnClickListener(PlaylistItemClickListener(this, playBean, holder))
    }
}
