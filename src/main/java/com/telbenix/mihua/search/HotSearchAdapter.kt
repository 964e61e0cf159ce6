/*
 * Binds hot-search strings to rows that show a one-based rank and the text. The rank is colored by
 * position: each of the first three rows has its own color, and all later rows share one.
 */
package com.telbenix.mihua.search

import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HotSearchAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hot_search) {
	
	override fun convert(holder: BaseViewHolder, item: String) {
		// Ranks start at one, so adapterPosition 0 shows "1".
		holder.setText(R.id.num_tv, (holder.adapterPosition + 1).toString())
		holder.setText(R.id.content_tv, item)
		var color = when (holder.adapterPosition) {
			0 -> {
				App.app.resources.getColor(R.color.color_dc2932)
			}
			1 -> {
				App.app.resources.getColor(R.color.color_e8b661)
			}
			2 -> {
				App.app.resources.getColor(R.color.color_99cd78)
			}
			else -> {
				App.app.resources.getColor(R.color.color_d3d3d3)
			}
		}
		holder.setTextColor(R.id.num_tv, color)
	}
}
