// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): UPnP time strings.
package com.yanbo.lib_screen.utils;

import java.util.Locale;

public final class VMDate {
    private VMDate() {
    }

    /** Seconds to "HH:MM:SS" (negative counts as 0). */
    public static String toTimeString(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /**
     * "H:MM:SS" (or "MM:SS", with an optional ".fraction") to seconds; an empty or unreadable
     * value, such as "NOT_IMPLEMENTED", gives 0.
     */
    public static long fromTimeString(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String value = time.trim();
        int dot = value.indexOf('.');
        if (dot >= 0) {
            value = value.substring(0, dot);
        }
        long seconds = 0;
        try {
            for (String part : value.split(":")) {
                seconds = seconds * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
