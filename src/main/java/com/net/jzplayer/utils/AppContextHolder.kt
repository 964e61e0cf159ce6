package com.net.jzplayer.utils

import android.content.Context

/**
 * Holds the application context the player's cache needs. App sets it in onCreate, before the first video plays.
 */
object AppContextHolder {
    lateinit var context: Context
}
