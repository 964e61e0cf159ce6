package com.telbenix.mihua.net

import android.content.Context

/**
 * Holds the application context the network client needs (cache folder, settings, connectivity). App sets it
 * in onCreate, before the first request.
 */
object NetworkContext {
    lateinit var context: Context
}
