/*
 * Draws a thin horizontal divider between RecyclerView items. Each item reserves a bottom offset
 * of about 1dp, and onDraw paints a rectangle of that height in color_F6F6F6, inset 10dp from both
 * sides of the list's padding.
 */
package com.telbenix.mihua.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R

class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
	private val paint: Paint = Paint()
	/**
	 * Rounds 1dp to whole pixels; at density 3.0 this is (3.0 + 0.5).toInt() = 3 px.
	 */
	private val offset: Int = (1.0f * App.app.resources.displayMetrics.density + 0.5f).toInt()
	
	init {
		paint.color = context.resources.getColor(R.color.color_F6F6F6)
	}
	
	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		outRect.bottom = offset
	}
	
	override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		var childCount = parent.childCount
		var paddingLeft =
				parent.paddingLeft + (10.0f * App.app.resources.displayMetrics.density + 0.5f).toInt()
		var paddingRight = parent.width - parent.paddingRight - (10.0f *
				App.app.resources.displayMetrics.density + 0.5f).toInt()
		
		// The indices count attached child views, not adapter positions, so with fewer than three
		// visible children nothing is drawn.
		for (i in 1 until childCount - 1) { // 跳过第一个和最后一个Item
			val child = parent.getChildAt(i)
			// 绘制范围
			val childTop = child.bottom + (8.0f * App.app.resources.displayMetrics.density + 0.5f).toInt()
			c.drawRect(paddingLeft.toFloat(), childTop.toFloat(), paddingRight.toFloat(),
					(childTop + offset).toFloat(), paint)
		}
	}
}
