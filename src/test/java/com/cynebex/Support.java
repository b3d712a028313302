package com.cynebex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.helpers.ProcessHelper;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

/**
 * What several tests share: running the main looper, waiting for the app start's background
 * thread, naming the process and trapping System.exit.
 */
public final class Support {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper while the drawer slides: it moves only in computeScroll, which nothing draws here. */
    public static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 10; i++) {
            idle();
            drawer.computeScroll();
        }
        idle();
    }

    /**
     * Waits until the app start's background thread has logged its finish, then takes the
     * activities started so far and returns the first (null for none).
     */
    public static Intent awaitAppStart() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cynebex")) {
                if (item.msg.startsWith("  [-1] ") && item.msg.contains(" finish: ")) {
                    Intent first = shadowOf(AwesomeApplication.get()).peekNextStartedActivity();
                    shadowOf(AwesomeApplication.get()).clearNextStartedActivities();
                    return first;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the app start's background thread did not finish");
    }

    /** Installs a package, with a launcher activity when launchable. */
    public static PackageInfo install(String packageName, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        ShadowPackageManager packageManager = shadowOf(AwesomeApplication.get().getPackageManager());
        packageManager.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
        return info;
    }

    /** Sets the cached process name; null makes ProcessHelper look it up again. */
    public static void setProcessName(String name) throws Exception {
        Field field = ProcessHelper.class.getDeclaredField("sProcessName");
        field.setAccessible(true);
        field.set(null, name);
    }

    /** Runs the code with System.exit trapped, and returns the exit status it asked for (-1 for none). */
    @SuppressWarnings("removal")
    public static int exitStatus(Runnable code) {
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {
            }

            @Override public void checkExit(int exitStatus) {
                status[0] = exitStatus;
                throw new SecurityException("exit trapped");
            }
        });
        try {
            code.run();
        } catch (SecurityException expected) {
            // System.exit was trapped.
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
