package com.cynebex.utils;

import android.os.SystemClock;

/**
 * Logging through android.util.Log under one tag. Nothing is gated on DEBUG here; callers that
 * want that gate it themselves.
 */
public final class Log {
    private static final String TAG = "Cynebex";

    // When the last timing mark was logged, kept apart for the main and the inner marks.
    private static long sLastTime;
    private static long sLastInnerTime;

    public static void debug(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        android.util.Log.e(TAG, message, throwable);
    }

    public static void error(Object object, Throwable throwable) {
        error(name(object), throwable);
    }

    /**
     * Logs the name of the method that called this one, with the object it ran for. For example,
     * FragmentHelper.onPause(fragment) logs "MyFragment.onPause".
     */
    public static void trace(Object object) {
        debug(name(object) + "." + new Throwable().getStackTrace()[1].getMethodName());
    }

    /**
     * Logs a timing mark with the milliseconds since the previous mark (0 for the first).
     */
    public static synchronized void time(Object object, String mark) {
        sLastTime = time("", object, mark, sLastTime);
    }

    /**
     * Logs a timing mark of an inner step, such as one on a background thread, timed apart from
     * the main marks. id names the inner track the mark belongs to.
     */
    public static synchronized void timeInner(int id, Object object, String mark) {
        sLastInnerTime = time("  [" + id + "] ", object, mark, sLastInnerTime);
    }

    private static long time(String prefix, Object object, String mark, long lastTime) {
        final long now = SystemClock.elapsedRealtime();
        debug(prefix + name(object) + " " + mark + ": +" + (lastTime == 0 ? 0 : now - lastTime) + " ms");
        return now;
    }

    private static String name(Object object) {
        return object.getClass().getSimpleName();
    }
}
