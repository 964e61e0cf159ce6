// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): the media
// item to cast.
package com.yanbo.lib_screen.entity;

/** Of the item's metadata the stand-in renderer needs only the duration and the URL. */
public class RemoteItem {
    private final String duration;
    private final String url;

    /** duration is "H:MM:SS"; size is in bytes. */
    public RemoteItem(String title, String id, String creator, long size, String duration,
                      String resolution, String url) {
        this.duration = duration;
        this.url = url;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
