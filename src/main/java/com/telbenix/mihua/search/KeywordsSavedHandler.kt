/*
 * Saves the received list as the hot-search list in PrefsStore, then has the fragment display it.
 */
package com.telbenix.mihua.search

import com.telbenix.mihua.util.PrefsStore

internal class KeywordsSavedHandler(private val fragment: DefaultSearchFragment) : Function1<ArrayList<String>, Unit> {
	
	override fun invoke(list: ArrayList<String>) {
		val prefs = PrefsStore.getInstance()
		prefs.setHotSearch(list)
		fragment.showHotSearchList(list)
	}
}
