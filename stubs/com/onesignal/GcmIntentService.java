/*
 * Stand-in for the OneSignal push SDK 2.x service that handles push intents: a push service can't
 * be had here. It handles an intent by releasing the wake lock that OneSignalReceiver took.
 */
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmIntentService extends IntentService {
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
