package com.cynebex.utils;

import android.content.Intent;
import android.net.Uri;

import com.cynebex.utils.helpers.ActivityHelper;

/**
 * Opens Play Store pages.
 */
public final class PlayStoreUtils {
    // The package that Unlocker checks.
    private static final String UNLOCK_PACKAGE = "com.cynebex.pollfish.unlock";
    private static final String DEVELOPER = "Cynebex";

    public static void launchPlayStore(String packageName) {
        view("market://details?id=" + packageName);
    }

    public static void unlockIntent() {
        launchPlayStore(UNLOCK_PACKAGE);
    }

    /**
     * The maker's page, which lists all of its apps.
     */
    public static void aboutIntent() {
        view("market://search?q=pub:" + DEVELOPER);
    }

    private static void view(String uri) {
        ActivityHelper.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
