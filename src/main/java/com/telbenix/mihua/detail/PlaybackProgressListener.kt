/*
 * Ignores the player's prepare-stop callback and its Long argument.
 */
package com.telbenix.mihua.detail

import com.net.jzplayer.PlayVideoView

internal class PlaybackProgressListener : PlayVideoView.OnVideoPrepareStopListener {
    override fun onPrepareStop(i: Long) {}
}
