/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper base contexts recursively.
 * Returns null when the chain ends without an Activity.
 */
package com.net.jzplayer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtils {
    fun getActivity(context: Context): Activity? {
        return when {
            context is Activity -> context
            context is ContextWrapper -> getActivity(context.baseContext)
            else -> null
        }
    }
}
