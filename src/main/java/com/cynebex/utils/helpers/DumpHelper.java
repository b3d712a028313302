package com.cynebex.utils.helpers;

import android.content.Intent;

import com.cynebex.utils.Log;

public final class DumpHelper {
    /**
     * Logs who received the intent, and its action, data and extras.
     */
    public static void dump(Object receiver, Intent intent) {
        Log.debug(receiver.getClass().getSimpleName() + " received " + intent.getAction()
                + ", data: " + intent.getData() + ", extras: " + intent.getExtras());
    }
}
