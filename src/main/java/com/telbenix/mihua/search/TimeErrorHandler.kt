package com.telbenix.mihua.search

import android.text.TextUtils

internal class TimeErrorHandler(private val fragment: DefaultSearchFragment) : Function1<String, Unit> {
	
	override fun invoke(p1: String) {
		// Only the exact message "timeError" resets search state; any other error is ignored.
		if (TextUtils.equals("timeError", p1)) {
			fragment.resetSearchState()
		}
	}
}
