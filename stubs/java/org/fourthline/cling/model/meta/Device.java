// Stand-in for the org.fourthline.cling UPnP library (not served by any registry): a UPnP device,
// of which the app reads only the details.
package org.fourthline.cling.model.meta;

public class Device {
    private final DeviceDetails details;

    public Device(DeviceDetails details) {
        this.details = details;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}
