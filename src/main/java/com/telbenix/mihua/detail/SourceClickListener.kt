/*
 * On tap, stores the row's current position as selected, rebinds every row so the highlight moves,
 * then reports that position to click.
 */
package com.telbenix.mihua.detail

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

internal class SourceClickListener(
    private val adapter: SourceAdapter,
    private val holder: BaseViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.selectedPosition = holder.adapterPosition
        adapter.notifyDataSetChanged()
        adapter.click.invoke(adapter.selectedPosition)
    }
}
