/*
 * On each non-null change, logs every keyword, replaces the shared list's contents with them and
 * passes that list to fragment.showHistory; null is ignored.
 */
package com.telbenix.mihua.search

import androidx.lifecycle.Observer

internal class HistoryObserver<T>(private val fragment: DefaultSearchFragment, private val list: ArrayList<String>) :
		Observer<T> {
	override fun onChanged(t: T?) {
		t?.apply {
			(t as List<String>).forEach {
				println("DefaultSearchFragment:$it")
			}
			list.clear()
			list.addAll(t as List<String>)
			fragment.showHistory(list)
		}
	}
	
}
