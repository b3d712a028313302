/*
 * Resolves the current process name once and caches it in sProcessName. getProcessName reads
 * /proc/<pid>/cmdline first and falls back to scanning ActivityManager's running processes, which
 * yields a fixed invalid name if nothing matches. The rest of the class derives its answers from
 * that cached name by colon and suffix matching. forceStopPackage and killMe end this app's
 * processes.
 */
package com.cynebex.utils.helpers;

import android.app.ActivityManager;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cynebex.utils.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class ProcessHelper
{

    private static final String CRASHLYTICS_PROCESS = ":crashlytics";
    private static final String LEAK_CANARY_PROCESS = ":leakcanary";

    /**
     * Ends in ":invalid", so isAltProcess reports true for it and getSimpleProcessName returns
     * "invalid".
     */
    private static final String INVALID_PROCESS_NAME = BuildConfigHelper.APPLICATION_ID + ":invalid";

    @Nullable private static String sProcessName;

    @NonNull
    public static String getProcessName() {
        // The first call pays for the file read or IPC scan, and later calls reuse the stored
        // value.
        if (sProcessName == null) {
            sProcessName = initProcessName();
        }
        return sProcessName;
    }

    // Reads the name from /proc/<pid>/cmdline, falling back to the ActivityManager lookup
    @NonNull
    private static String initProcessName() {
        String name;
        final BufferedReader cmdReader;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so cmdline bytes copy across one to
            // one.
            cmdReader = new BufferedReader(
                new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"));
        }
        catch (IOException ignored) {
            return slowProcessName();
        }
        try {
            int c;
            final StringBuilder processName = new StringBuilder();
            // cmdline arguments are separated by NUL bytes. Stopping at a value of 0 or at end of
            // file (-1) keeps only the first argument, for example "com.cynebex.utils:leakcanary".
            while ((c = cmdReader.read()) > 0) {
                processName.append((char) c);
            }
            // Any name without this prefix, including an empty read, is discarded in favour of the
            // ActivityManager lookup.
            if (processName.toString().startsWith("com.cynebex.utils")) {
                name = processName.toString();
            } else {
                name = slowProcessName();
            }
        }
        catch (IOException ignored) {
            name = slowProcessName();
        }
        finally {
            try {
                cmdReader.close();
            }
            catch (IOException e) {
                Log.error(new ProcessHelper(), e);
            }
        }
        return name;
    }

    @NonNull
    private static String slowProcessName() {
        // Matches this pid in the running-process list and skips entries with empty names.
        final int pid = Process.myPid();

        ActivityManager mgr = ServiceHelper.getActivityManager();
        List<ActivityManager.RunningAppProcessInfo> processes = mgr.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                String name = process.processName;
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        return INVALID_PROCESS_NAME;
    }

    @NonNull
    public static String getSimpleProcessName() {
        String processName;
        // Returns the text after the last colon. For example, "com.cynebex.utils:leakcanary" gives
        // "leakcanary", and a name without a colon is returned whole.
        if (!getProcessName().contains(":")) {
            processName = getProcessName();
        } else {
            processName = getProcessName().substring(getProcessName().lastIndexOf(':') + 1);
        }
        return processName;
    }

    public static boolean isAltProcess() {
        return isAltProcess(getProcessName());
    }

    public static boolean isAltProcess(String processName) {
        // Processes declared with a ":name" suffix run as "<package>:<name>", so the main process
        // has no colon.
        return processName.contains(":");
    }

    /**
     * A suffix test, so isCrashlyticsProcess is true for any name ending in ":crashlytics".
     */
    public static boolean isProcess(String needle) {
        return getProcessName().endsWith(needle);
    }

    /**
     * Kills every other process whose name starts with the application ID, then kills this one
     * last. This order is required because killMe ends the calling process.
     */
    public static void forceStopPackage() {
        ActivityManager am = ServiceHelper.getActivityManager();
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo pid : pids) {
            if (pid.processName.startsWith(BuildConfigHelper.APPLICATION_ID) && !pid.processName.equals(getProcessName())) {
                Process.killProcess(pid.pid);
            }
        }
        killMe();
    }

    public static boolean isCrashlyticsProcess() {
        return isProcess(CRASHLYTICS_PROCESS);
    }

    public static boolean isLeakCanaryProcess() {
        return isProcess(LEAK_CANARY_PROCESS);
    }

    public static void killMe() {
        Process.killProcess(Process.myPid());
        // Exits with code 10 after the kill request, as a second way to end the VM.
        System.exit(10);
    }
}
