package com.cynebex.utils;

import java.util.Locale;

public final class StringUtils {
    /**
     * Elapsed time as "h:mm:ss", for example 3723000 gives "1:02:03". With showMillis the
     * milliseconds follow, as in "1:02:03.450".
     */
    public static String humanReadableTime(long millis, boolean showMillis) {
        final long seconds = millis / 1000;
        final String time = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return showMillis ? time + String.format(Locale.US, ".%03d", millis % 1000) : time;
    }
}
