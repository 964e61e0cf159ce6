// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): the known
// renderers and the chosen one.
package com.yanbo.lib_screen.manager;

import com.yanbo.lib_screen.entity.ClingDevice;
import com.yanbo.lib_screen.event.DeviceEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The device list is empty until addDevice is called; it is always the same list object. */
public class DeviceManager {
    private static DeviceManager instance;

    private final List<ClingDevice> clingDeviceList = new ArrayList<>();
    private ClingDevice currClingDevice;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public List<ClingDevice> getClingDeviceList() {
        return clingDeviceList;
    }

    /** Adds a found renderer and posts a DeviceEvent, as discovery would. */
    public void addDevice(ClingDevice device) {
        if (device != null && !clingDeviceList.contains(device)) {
            clingDeviceList.add(device);
            EventBus.getDefault().post(new DeviceEvent());
        }
    }

    public void setCurrClingDevice(ClingDevice currClingDevice) {
        this.currClingDevice = currClingDevice;
    }
}
