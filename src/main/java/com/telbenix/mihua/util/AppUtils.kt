/*
 * Top-level helpers for string resources, duration and file-size text, the app's version code and
 * its CHANNEL_NAME manifest metadata.
 */
package com.telbenix.mihua.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.telbenix.common.R
import com.telbenix.mihua.App
import java.text.DecimalFormat

/**
 * Reads through App.app's resources, not an activity's.
 */
fun getStringById(strID: Int): String {
    return App.app.resources.getString(strID)
}

/**
 * 格式化时间，将毫秒转换为 时 : 分 : 秒 格式，不足一分钟时返回提示文字
 */
fun formatDuration(time: Long): String {
    // Hours come from the time modulo one day, so whole days are dropped. For example, 90061000 ms
    // gives "01 : 01 : 01".
    val oneDayLong = time % 86400000
    val hour = oneDayLong / 3600000
    val minute = time % 3600000 / 60000
    val second = time % 60000 / 1000
    val hourStr = if (hour < 10) "0$hour" else hour.toString() + ""
    val minuteStr = if (minute < 10) "0$minute" else minute.toString() + ""
    val secondStr = if (second < 10) "0$second" else second.toString() + ""
    // When hour and minute are both zero, the seconds are not shown. For example, 59000 ms returns
    // the less_then_on_min string.
    return if (hour == 0L && minute == 0L) {
        getStringById(R.string.less_then_on_min)
    } else {
         "$hourStr : $minuteStr : $secondStr"
    }
}

fun formatFileSize(size: Long): String {
    val showFloat = DecimalFormat("0.0")
    val resultSize: String
    // Units step at 1000 bytes, 999 × 1024 and 999 × 1048576 and divide by powers of 1024. For
    // example, 1500 gives "1.5KB".
    if (size < 1000) {
        resultSize = size.toString() + "B"
    } else if (size < 1022976) {
        resultSize = showFloat.format(size.toFloat() / 1024) + "KB"
    } else if (size < 1047527424) {
        resultSize = showFloat.format(size.toFloat() / 1048576) + "MB"
    } else {
        resultSize = showFloat.format(size.toFloat() / 1073741824) + "GB"
    }
    return resultSize
}

fun getVersionCode(context: Context): Int {
    val packageManager = context.packageManager
    try {
        return packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        return 0
    }
}

fun getChannelName(): String? {
    val application = App.app
    var channelName: String? = null
    try {
        // A missing app, package manager or metadata entry, or any exception, leaves the result
        // null.
        if (application != null) {
            val packageManager: PackageManager? = application.packageManager
            if (packageManager != null) {
                //1.获取ApplicationInfo对象
                val applicationInfo: ApplicationInfo =
                    packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)

                //2.根据ApplicationInfo对象获取Bundle对象
                val metaData: Bundle? = applicationInfo.metaData

                //3.从Bundle中根据key获取到value
                if (metaData != null) {
                    // A value that is not a string, such as a number, is returned as its toString
                    // text.
                    channelName = metaData["CHANNEL_NAME"]?.toString()
                }

            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return channelName
}
