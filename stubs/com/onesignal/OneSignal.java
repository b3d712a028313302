/*
 * Stand-in for the OneSignal push SDK 2.x, which is not served here: a push service can't be had.
 * It only keeps and logs what OneSignalReceiver hands it; nothing is registered anywhere.
 */
package com.onesignal;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class OneSignal {
    private static final String TAG = "OneSignal";

    private static String sGoogleProjectNumber;
    private static String sAppId;
    private static NotificationOpenedHandler sHandler;
    private static final Map<String, String> sTags = new HashMap<>();

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    public static void init(Activity activity, String googleProjectNumber, String appId,
                            NotificationOpenedHandler handler) {
        sGoogleProjectNumber = googleProjectNumber;
        sAppId = appId;
        sHandler = handler;
        Log.d(TAG, "init from " + activity.getClass().getSimpleName() + ": project " + sGoogleProjectNumber
                + ", app " + sAppId + ", handler " + sHandler.getClass().getSimpleName());
    }

    public static void sendTag(String key, String value) {
        sTags.put(key, value);
        Log.d(TAG, "sendTag " + key + "=" + value);
    }
}
