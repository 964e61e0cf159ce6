/*
 * On click, calls clearAll on the search-keywords DAO, then hides the fragment's history row and
 * history tag layout.
 */
package com.telbenix.mihua.search

import android.view.View
import com.telbenix.mihua.db.KAppDBNew

internal class HistoryClearListener(private val fragment: DefaultSearchFragment) : View.OnClickListener {
	
	override fun onClick(v: View) {
		KAppDBNew.getInstance().searchKeywordsDao.clearAll()
		fragment.binding.historyRl.visibility = View.GONE
		fragment.binding.flowLayoutHistory.visibility = View.GONE
	}
}
