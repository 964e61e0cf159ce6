package com.net.jzplayer.api

/**
 * Called when the player has prepared its source.
 */
interface PreparedListener { fun onPrepared() }
