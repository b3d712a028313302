/*
 * Base application that publishes one process-wide instance along with a shared event bus, a
 * handler, a global crash handler, and lazily built ad and preference helpers. attachBaseContext
 * stores the instance for the static accessors and registers it on the bus. onCreate then installs
 * the exception handler and starts the helper libraries on another thread. Both lifecycle methods
 * are final, so subclasses supply only the preferences provider and service list and cannot change
 * this startup order.
 */
package com.cynebex.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LongSparseArray;

import com.cynebex.preferences.BasePreferencesProvider;
import com.cynebex.utils.activities.LeakableActivity;
import com.cynebex.utils.exceptions.GlobalExceptionHandler;
import com.cynebex.utils.helpers.ActivityHelper;
import com.cynebex.utils.helpers.AdMobHelper;
import com.cynebex.utils.helpers.CrashlyticsHelper;
import com.cynebex.utils.helpers.DeviceHelper;
import com.cynebex.utils.helpers.LeakCanaryHelper;
import com.cynebex.utils.helpers.PackageHelper;
import com.cynebex.utils.helpers.ProcessHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class AwesomeApplication extends Application {
    /**
     * Assigned in attachBaseContext, so getApp and get return null if called before the framework
     * attaches the context.
     */
    private static AwesomeApplication sApp;
    private AdMobHelper mAdMobHelper;

    @Nullable protected BasePreferencesProvider mSettingsProvider;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the application.
     */
    private final Handler mHandler = new Handler();
    /**
     * ThreadEnforcer.ANY lets events be posted and subscribers registered from any thread, not
     * only the main one.
     */
    private final Bus mBus = new Bus(ThreadEnforcer.ANY);

    private final GlobalExceptionHandler mGlobalExceptionHandler = new GlobalExceptionHandler();

    public Handler getHandler() {
        return mHandler;
    }

    public static AwesomeApplication getApp() {
        return sApp;
    }

    public AdMobHelper getAdMobHelper() {
        return mAdMobHelper;
    }

    public Bus getBus() {
        return mBus;
    }

    public GlobalExceptionHandler getGlobalExceptionHandler() {
        return mGlobalExceptionHandler;
    }

    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApp = this;
        mBus.register(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        Log.time(this, "start");

        PackageHelper.get();
        Log.time(this, "PackageHelper.get()");

        // Set this as the default exception handler.
        Thread.setDefaultUncaughtExceptionHandler(mGlobalExceptionHandler);
        Log.time(this, "Thread.setDefaultUncaughtExceptionHandler()");

        if (!DeviceHelper.isWatch()) {
            // Helper setup runs on its own thread, so onCreate returns without waiting for it;
            // code must not assume these helpers are ready when onCreate ends. On watches none of
            // them are started.
            new Thread() { @Override public void run() {
                Log.timeInner(-1, AwesomeApplication.this, "start");

                // The activity and leak helpers are set up only outside the alt process, while
                // Crashlytics below is initialised in every process.
                if (!ProcessHelper.isAltProcess()) {
                    LeakableActivity.init();
                    ActivityHelper.init();
                    LeakCanaryHelper.init();
                }

                CrashlyticsHelper.init();

                Log.timeInner(-1, AwesomeApplication.this, "finish");
            }}.start();
        }

        Log.time(this, "finish");
    }

    @NonNull
    public static AwesomeApplication get() {
        return sApp;
    }

    @NonNull
    public final AdMobHelper adMobHelper() {
        // Created on first call without synchronisation; getAdMobHelper returns null until this
        // has run once.
        if (mAdMobHelper == null)
            mAdMobHelper = new AdMobHelper();

        return mAdMobHelper;
    }

    public static Bus bus() {
        return get().mBus;
    }

    public static GlobalExceptionHandler exceptionHandler() {
        return get().mGlobalExceptionHandler;
    }

    public static void reloadPrefs() {
        get().getBasePrefs().reload();
    }

    public final BasePreferencesProvider getBasePrefs() {
        // The subclass factory is asked again on every call while the field is still null, so a
        // null result is retried. In the alt process it is never called and the field keeps
        // whatever a subclass assigned.
        if (mSettingsProvider == null && !ProcessHelper.isAltProcess())
            mSettingsProvider = getSettingsProvider();

        return mSettingsProvider;
    }

    /**
     * Clears by reflection a static LongSparseArray field of Resources named by preloadName, or
     * each element when the field is an array of them. A missing field, a null value, another type
     * or denied access throws, and the exception is only logged.
     */
    private static void removePreload(@NonNull String preloadName) {
        try {
            Field preloadField = Resources.class.getDeclaredField(preloadName);
            preloadField.setAccessible(true);

            Object obj = preloadField.get(null);

            if (obj.getClass().isArray()) {
                LongSparseArray[] preloads = (LongSparseArray[]) obj;

                for (LongSparseArray preload : preloads) {
                    Log.debug("Clearing " + preload.size() + " " + preloadName + "...");

                    preload.clear();

                    Log.debug("Size is now " + preload.size());
                }
            } else {
                LongSparseArray preloads = (LongSparseArray) obj;

                Log.debug("Clearing " + preloads.size() + " " + preloadName + "...");

                preloads.clear();

                Log.debug("Size is now " + preloads.size());
            }
        } catch (Exception e) {
            Log.error("Failed to clear " + preloadName, e);
        }
    }

    public abstract ArrayList<Class> getServices();

    protected abstract BasePreferencesProvider getSettingsProvider();
}
