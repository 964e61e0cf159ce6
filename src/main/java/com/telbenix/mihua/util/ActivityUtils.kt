/*
 * Finds the Activity behind a Context by recursively unwrapping ContextWrapper base contexts,
 * returning null if none is reached.
 */
package com.telbenix.mihua.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils {
internal fun getActivity(context: Context): Activity? {
    return when (context) {
        is Activity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }
}
}
