/*
 * Formats milliseconds as mm:ss below one hour and as hh:mm:ss from one hour on, capping the
 * result at 99:59:59.
 */
package com.net.jzplayer.utils

object TimeFormatter {
    fun formatTime(timeMs: Long): String {
        // Any value up to and including 1000, negatives too, shows 00:00.
        if (timeMs <= 1000) {
            return "00:00"
        }
        val totalSeconds = timeMs / 1000
        val minutes = totalSeconds / 60
        return when {
            minutes < 60 -> {
                val secs = totalSeconds % 60
                "${pad(minutes)}:${pad(secs)}"
            }
            // Caps once hours exceed 99, for example at 100 hours.
            minutes / 60 > 99 -> "99:59:59"
            else -> {
                val hours = minutes / 60
                val mins = minutes % 60
                // Example: 3725000 ms gives 3725 s and 62 min, so 1 h, 2 min and 5 s, shown as
                // 01:02:05.
                val secs = totalSeconds - hours * 3600 - mins * 60
                "${pad(hours)}:${pad(mins)}:${pad(secs)}"
            }
        }
    }

    private fun pad(number: Long): String {
        // Only 0 to 9 get a leading zero; larger values print as they are.
        return if (number !in 0..9) {
            "$number"
        } else {
            "0$number"
        }
    }
}
