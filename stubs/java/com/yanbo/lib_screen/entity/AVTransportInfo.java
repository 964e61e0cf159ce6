// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): AVTransport state of the renderer.
package com.yanbo.lib_screen.entity;

/** Transport state ("PLAYING", "PAUSED_PLAYBACK", "STOPPED", ...) and times as "HH:MM:SS". */
public class AVTransportInfo {
    private final String state;
    private final String mediaDuration;
    private final String timePosition;

    public AVTransportInfo(String state, String mediaDuration, String timePosition) {
        this.state = state;
        this.mediaDuration = mediaDuration;
        this.timePosition = timePosition;
    }

    public String getState() {
        return state;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public String getTimePosition() {
        return timePosition;
    }
}
