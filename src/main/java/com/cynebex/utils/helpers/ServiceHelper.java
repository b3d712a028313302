/*
 * Thin access to system services, layout inflation and service start and stop, all based on the
 * application context from AwesomeApplication. The typed getters cast the untyped result of
 * getService. The inflate overloads wrap the application context in a theme so layouts resolve
 * themed attributes. The three public service-control methods are presets of restartService. That
 * method stops synchronously and posts the start to the application handler with a 500 ms delay.
 * stopAllServices walks the application's service class list.
 */
package com.cynebex.utils.helpers;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.CheckResult;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.Log;
import com.cynebex.utils.R;

/**
 * {@link android.app.Service} utilities
 *
 */
@SuppressWarnings("unused")
public final class ServiceHelper {

    /**
     * The name must be one of the Context service constants. The typed getters below cast the
     * result to the matching manager class.
     */
    @CheckResult public static Object getService(String name) {
        return AwesomeApplication.get().getSystemService(name);
    }

    @CheckResult public static ActivityManager getActivityManager() {
        return (ActivityManager) getService(Context.ACTIVITY_SERVICE);
    }

    @CheckResult public static AppOpsManager getAppOpsManager() {
        return (AppOpsManager) getService(Context.APP_OPS_SERVICE);
    }

    @CheckResult public static AudioManager getAudioManager() {
        return (AudioManager) getService(Context.AUDIO_SERVICE);
    }

    /**
     * Uses the application context, so inflated views get the application theme rather than an
     * activity's.
     */
    @NonNull public static LayoutInflater getGlobalLayoutInflater() {
        return LayoutInflater.from(AwesomeApplication.get());
    }

    /**
     * The inflater keeps the theme of the given context.
     */
    @CheckResult public static LayoutInflater getLayoutInflater(@NonNull Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @CheckResult public static View inflate(@LayoutRes int resId, @Nullable ViewGroup root, boolean attachToRoot) {
        // Defaults to R.style.Theme_Custom.
        return inflate(resId, root, attachToRoot, R.style.Theme_Custom);
    }

    @CheckResult public static View inflate(@LayoutRes int resId, @Nullable ViewGroup root, boolean attachToRoot, @StyleRes int themeResId) {
        // Wrapping the application context in themeResId makes theme attributes in the layout
        // resolve against that style.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(AwesomeApplication.get(), themeResId);
        LayoutInflater localInflater = LayoutInflater.from(contextThemeWrapper);
        return localInflater.inflate(resId, root, attachToRoot);
    }

    @CheckResult public static PowerManager getPowerManager() {
        return (PowerManager) getService(Context.POWER_SERVICE);
    }

    @CheckResult public static Vibrator getVibrator() {
        return (Vibrator) getService(Context.VIBRATOR_SERVICE);
    }

    public static void startService(Intent intent) {
        // startService only starts, stopService only stops, and restartService does both.
        restartService(intent, false, true);
    }

    public static void stopService(Intent intent) {
        restartService(intent, true, false);
    }

    public static void restartService(Intent intent) {
        restartService(intent, true, true);
    }

    public static void restartService(final Intent intent, boolean stop, boolean start) {
        // The intent needs an explicit component because getComponent() is dereferenced for
        // logging.
        Log.debug("Restart: " + intent.getComponent().flattenToShortString() + ", stop: " + stop + ", start: " + start);
        if (stop) {
            AwesomeApplication.get().stopService(intent);
        }
        // The stop has already completed before the start is posted, so a restart always stops
        // first. The method returns before the service is started, which happens 500 ms later on
        // the application handler.
        if (start) {
            AwesomeApplication.get().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AwesomeApplication.get().startService(intent);
                }
            }, 500);
        }
    }

    /**
     * Builds an explicit intent for each class returned by getServices and stops it.
     */
    public static void stopAllServices() {
        for (Class service : AwesomeApplication.get().getServices()) {
            Log.debug("Stopping: " + service.getSimpleName());
            Intent stop = new Intent(AwesomeApplication.get(), service);
            AwesomeApplication.get().stopService(stop);
        }
    }
}
