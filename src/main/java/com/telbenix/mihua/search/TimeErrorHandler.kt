package com.telbenix.mihua.search

import android.text.TextUtils

internal class TimeErrorHandler(private val fragment: DefaultSearchFragment) : Function1<String?, Unit> {
	
	override fun invoke(message: String?) {
		// Only the exact message "timeError" opens the time error dialog; any other error is ignored.
		if (TextUtils.equals("timeError", message)) {
			fragment.showTimeError()
		}
	}
}
