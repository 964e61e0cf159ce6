/*
 * Handles a tap on a finished-episode row. In edit mode it flips the entity's selection and swaps
 * the row's check background. Otherwise it reports the tap as an item click, with the row's
 * position read at click time.
 */
package com.telbenix.mihua.download

import android.view.View
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectClickListener(val owner: DownloadFinishEpisodeAdapter, val bean: DownloadEntity, val holder: BaseViewHolder):
    View.OnClickListener {
    override fun onClick(v: View) {
        // 仅在编辑模式下响应点击选中/取消选中
        if (owner.isEditMode) {
            bean.isSelected = !bean.isSelected
            if (bean.isSelected) {
                bean.isSelected = true
                holder.setBackgroundResource(R.id.select_iv, R.drawable.select_yes)
            } else {
                bean.isSelected = false
                holder.setBackgroundResource(R.id.select_iv, R.drawable.shape_select_no)
            }
            // The listener is notified after the flag is set, so a listener reading isSelected
            // sees the new value.
            owner.itemSelectListener?.onSelectionChanged()
        } else {
            // adapterPosition is read at click time and can be NO_POSITION (-1) while the
            // row is being removed.
            owner.itemSelectListener?.onItemClick(bean, holder.adapterPosition)
        }
    }
}
