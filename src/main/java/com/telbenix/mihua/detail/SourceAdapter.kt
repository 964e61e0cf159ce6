/*
 * Lists sources as rows labelled by CategoryCatalog.getSourceLabel of each item's index. It
 * colours the selected row color_main and the rest black, and hands taps to SourceClickListener.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.util.CategoryCatalog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SourceAdapter(val click: (position: Int) -> Unit) :
    BaseQuickAdapter<SelectedIndex, BaseViewHolder>(R.layout.item_source) {

    /**
     * Adapter position of the highlighted row, first row by default; SourceClickListener updates
     * it on tap.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: SelectedIndex) {
        holder.setText(
            R.id.item_name_tv,
            CategoryCatalog.getSourceLabel(item.index)
        )
        // Both branches set a colour so that a recycled row never keeps the highlight from an
        // earlier bind.
        if (selectedPosition == holder.bindingAdapterPosition) {
            holder.setTextColor(
                R.id.item_name_tv,
                App.app.resources.getColor(R.color.color_main)
            )
        } else {
            holder.setTextColor(
                R.id.item_name_tv,
                App.app.resources.getColor(R.color.black)
            )
        }
        holder.itemView.setOnClickListener(SourceClickListener(this, holder))
    }

}
