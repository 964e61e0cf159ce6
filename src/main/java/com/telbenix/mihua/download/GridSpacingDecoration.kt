/*
 * Spaces the cells of the five-column download grid by column, picking left and right insets from
 * the adapter position and giving every cell a top gap.
 */
package com.telbenix.mihua.download

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App

class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Column 0 gets 6dp on the right, column 4 gets 6dp on the left, and middle columns get
        // 3dp on each side. At density 3, 6dp becomes 18 px and 3dp becomes 9 px after adding 0.5
        // and truncating.
        if ((position % 5) == 0) {
            outRect.right = (6f * (App.app.resources.displayMetrics.density) + 0.5f).toInt()
        } else if (((position + 1) % 5) == 0) {
            outRect.left = (6f * (App.app.resources.displayMetrics.density) + 0.5f).toInt()
        } else {
            outRect.right = (3f * (App.app.resources.displayMetrics.density) + 0.5f).toInt()
            outRect.left = (3f * (App.app.resources.displayMetrics.density) + 0.5f).toInt()
        }
        outRect.top = (6f * (App.app.resources.displayMetrics.density) + 0.5f).toInt()
    }
}
