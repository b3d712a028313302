/*
 * Answers whether the app is unlocked by asking Unlocker. Callers reach it through get, which
 * returns the instance the application object holds.
 */
package com.cynebex.utils.helpers;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.Unlocker;

/**
 * The application's one instance comes from {@link AwesomeApplication#adMobHelper()}.
 */
public final class AdMobHelper {
    public AdMobHelper() {
    }

    public static AdMobHelper get() {
        return AwesomeApplication.get().adMobHelper();
    }

    public boolean isUnlocked() {
        return Unlocker.isUnlocked();
    }
}
