/*
 * Reads device facts through the application context: whether the UI mode is a watch, and the
 * secure ANDROID_ID setting.
 */
package com.cynebex.utils.helpers;

import android.content.res.Configuration;
import android.provider.Settings;

import com.cynebex.utils.AwesomeApplication;

public final class DeviceHelper {
    public static boolean isWatch() {
        int uiMode = AwesomeApplication.get().getResources().getConfiguration().uiMode;
        // The mask drops the night-mode bits, so only the UI type is compared.
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH;
    }

    public static String deviceId() {
        return Settings.Secure.getString(AwesomeApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
