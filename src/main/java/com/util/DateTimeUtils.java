/*
 * Formats a playback position in milliseconds as a clock string, adding hours only when needed or
 * asked for.
 */
package com.util;

import java.util.Locale;

public class DateTimeUtils {

    /**
     * A playback time as "m:ss", or "h:mm:ss" from one hour on (or always, with alwaysShowHours);
     * padMinutes writes the minutes with two digits.
     */
    public static String stringForMillis(long millis, boolean alwaysShowHours, boolean padMinutes) {
        // Negative input counts as 0. The division truncates, so 59,999 ms shows as 0:59.
        long totalSeconds = Math.max(0, millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // 3,725,000 ms gives 1:02:05, while 65,000 ms gives 1:05, or 01:05 with padMinutes.
        if (hours > 0 || alwaysShowHours) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, padMinutes ? "%02d:%02d" : "%d:%02d", minutes, seconds);
    }
}
