// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): holds the
// item to cast. There is no UPnP stack behind it; devices come only through
// DeviceManager.addDevice.
package com.yanbo.lib_screen.manager;

import com.yanbo.lib_screen.entity.RemoteItem;

public class ClingManager {
    private static ClingManager instance;

    private RemoteItem remoteItem;

    public static synchronized ClingManager getInstance() {
        if (instance == null) {
            instance = new ClingManager();
        }
        return instance;
    }

    /** Nothing to start: the stand-in has no discovery service. */
    public void startClingService() {
    }

    public RemoteItem getRemoteItem() {
        return remoteItem;
    }

    public void setRemoteItem(RemoteItem remoteItem) {
        this.remoteItem = remoteItem;
    }
}
