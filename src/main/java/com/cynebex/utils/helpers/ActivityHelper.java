package com.cynebex.utils.helpers;

import android.content.Intent;

import com.cynebex.utils.AwesomeApplication;

/**
 * {@link android.app.Activity} utilities
 *
 */
public final class ActivityHelper {
    /**
     * Nothing needs setting up: startActivity works without it.
     */
    public static void init() {
    }

    /**
     * Starts from the application context, so it works from any thread and needs a new task. An
     * ActivityNotFoundException is passed on to the caller.
     */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AwesomeApplication.get().startActivity(intent);
    }
}
