// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): posted on EventBus when the device list changes.
package com.yanbo.lib_screen.event;

public class DeviceEvent {
}
