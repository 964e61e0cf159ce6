/*
 * Supplies tag views to a FlowLayout. Each tag inflates layout_keywords with the fragment's
 * context and puts the string in keywords_tv.
 */
package com.telbenix.mihua.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class KeywordTagAdapter(private val fragment: DefaultSearchFragment, list: ArrayList<String>, data: List<String>?) :
		TagAdapter<String>(data) {
	
	override fun getView(parent: FlowLayout, position: Int, t: String?): View {
		val tv = LayoutInflater.from(fragment.context).inflate(R.layout.layout_keywords, parent, false)
		var params = tv.layoutParams as ViewGroup.MarginLayoutParams
		// Rounds 12dp to pixels; at density 2.0 this is (24 + 0.5).toInt() = 24 px.
		params.leftMargin = (12.0f * App.app.resources.displayMetrics.density + 0.5f).toInt()
		tv.findViewById<TextView>(R.id.keywords_tv).text = t
		return tv
	}
}
