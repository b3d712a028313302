/*
 * One-line checks for specific platform permissions, each delegating to hasPermission with the
 * permission's full name string.
 */
package com.cynebex.utils.helpers;

import android.content.pm.PackageManager;

import com.cynebex.utils.AwesomeApplication;

/**
 * Permission checking utilities
 *
 */
@SuppressWarnings("unused")
public final class PermissionsHelper {

    public static boolean hasWriteSecureSettingsPerm() {
        return hasPermission("android.permission.WRITE_SECURE_SETTINGS");
    }

    public static boolean hasConnectivityInternalPerm() {
        return hasPermission("android.permission.CONNECTIVITY_INTERNAL");
    }

    public static boolean hasMediaContentControlPerm() {
        return hasPermission("android.permission.MEDIA_CONTENT_CONTROL");
    }

    public static boolean hasModifyPhoneStatePerm() {
        return hasPermission("android.permission.MODIFY_PHONE_STATE");
    }

    public static boolean hasRebootPerm() {
        return hasPermission("android.permission.REBOOT");
    }

    public static boolean hasShutdownPerm() {
        return hasPermission("android.permission.SHUTDOWN");
    }

    /**
     * checkCallingOrSelfPermission also grants when the caller of an in-progress IPC holds the
     * permission, not only this process.
     */
    public static boolean hasPermission(String permission) {
        return AwesomeApplication.get().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
