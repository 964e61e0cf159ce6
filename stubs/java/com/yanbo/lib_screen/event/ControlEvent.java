// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): renderer state posted on EventBus.
package com.yanbo.lib_screen.event;

import com.yanbo.lib_screen.entity.AVTransportInfo;
import com.yanbo.lib_screen.entity.RenderingControlInfo;

/** A renderer state change: transport info, rendering-control info, or both (the other null). */
public class ControlEvent {
    private final AVTransportInfo avtInfo;
    private final RenderingControlInfo rcInfo;

    public ControlEvent(AVTransportInfo avtInfo, RenderingControlInfo rcInfo) {
        this.avtInfo = avtInfo;
        this.rcInfo = rcInfo;
    }

    public AVTransportInfo getAvtInfo() {
        return avtInfo;
    }

    public RenderingControlInfo getRcInfo() {
        return rcInfo;
    }
}
