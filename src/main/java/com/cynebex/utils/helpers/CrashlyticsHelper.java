package com.cynebex.utils.helpers;

/**
 * The project has no crash-reporting SDK, so init does nothing.
 */
public final class CrashlyticsHelper {

    public static void init() {
    }
}
