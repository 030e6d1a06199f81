/*
 * Formats epoch-millisecond timestamps through two shared static formatters: a date with
 * abbreviated weekday in US English, and a 24-hour time in the device's default locale.
 */
package com.dordetro.uisdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats date and time
 */
public class DateFormatter {
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("E yyyy-MM-dd", Locale.US);
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public static String formatDate(long time) {
        return dateFormat.format(new Date(time));
    }

    public static String formatTime(long time) {
        return timeFormat.format(new Date(time));
    }
}
