/*
 * Handles taps on history tags. It reads the tapped item from the history flow layout's adapter
 * and, if that item is a non-empty String, posts it as a KeywordEvent on the default EventBus.
 */
package com.telbenix.mihua.search

import android.text.TextUtils
import android.view.View
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import org.greenrobot.eventbus.EventBus

internal class TagClickListener(private val fragment: DefaultSearchFragment) : TagFlowLayout.OnTagClickListener {
	override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
		fragment.binding.flowLayoutHistory.adapter?.apply {
			val keyword = getItem(position)
			if (keyword is String) {
				if (!TextUtils.isEmpty(keyword)) {
					println("DefaultSearchFragment,点击了tag，$keyword")
					EventBus.getDefault().post(KeywordEvent(keyword))
				}
			}
		}
		// Returning true reports the tap as handled, even when nothing was posted.
		return true
	}
}
