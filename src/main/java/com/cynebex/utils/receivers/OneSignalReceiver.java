/*
 * Starts the push library once from an activity and tags the device with its ID. Each incoming
 * push broadcast is then forwarded to the library's intent service while a wake lock is held. A
 * new instance of this class is also the handler for opened notifications, which are only logged.
 */
package com.cynebex.utils.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cynebex.utils.Log;
import com.cynebex.utils.helpers.DeviceHelper;
import com.cynebex.utils.helpers.DumpHelper;
import com.onesignal.GcmIntentService;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public final class OneSignalReceiver extends WakefulBroadcastReceiver
        implements OneSignal.NotificationOpenedHandler {
    protected static final String DEVICE_ID = "device_id";

    /**
     * Set at the start of init and never cleared in this class, so it reports that init has been
     * called.
     */
    private static boolean sIsInitialised;

    public static boolean isInitialised() {
        return sIsInitialised;
    }

    public static void init(@NonNull Activity activity) {
        sIsInitialised = true;
        OneSignal.init(activity, "YOUR_GOOGLE_PROJECT_NUMBER", "YOUR_ONESIGNAL_APP_ID", new OneSignalReceiver());

        // Tag this device with its unique ID.
        OneSignal.sendTag(DEVICE_ID, DeviceHelper.deviceId());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dumps the raw intent for debugging before it is redirected to the service.
        DumpHelper.dump(this, intent);

        // Explicitly specify that GcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context, GcmIntentService.class);

        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Marks the ordered broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }

    @Override
    public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
        Log.debug("Message: " + message + ", isActive: " + isActive);
    }
}
