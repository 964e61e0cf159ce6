// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): RenderingControl state of the renderer.
package com.yanbo.lib_screen.entity;

public class RenderingControlInfo {
    private final boolean mute;
    private final int volume;

    public RenderingControlInfo(boolean mute, int volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public int getVolume() {
        return volume;
    }
}
