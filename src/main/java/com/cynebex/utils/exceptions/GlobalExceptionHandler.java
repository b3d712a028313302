/*
 * An uncaught-exception handler that logs the throwable and starts CrashDialog from the
 * application context, unless ProcessHelper reports this is the crash-reporting process, and then
 * always ends the process.
 */
package com.cynebex.utils.exceptions;

import android.content.Intent;

import com.cynebex.crashlytics.CrashDialog;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.Log;
import com.cynebex.utils.helpers.ActivityHelper;
import com.cynebex.utils.helpers.ProcessHelper;

public final class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if(!ProcessHelper.isCrashlyticsProcess()) {
            Log.debug("Exception caught by fallback handler");
            ex.printStackTrace();
            final Intent dialog = new Intent(AwesomeApplication.get(), CrashDialog.class);
            ActivityHelper.startActivity(dialog);
        }
        // Runs on both branches, so the crash-reporting process exits without showing a dialog.
        ProcessHelper.killMe();
    }
}
