/*
 * Reports the app as unlocked only when the "com.cynebex.pollfish.unlock" package passes two
 * checks. PackageHelper must report that package as installed from the Play Store.
 * PackageHelper.checkSignature must then accept its signatures together with UNLOCKER_KEY. Any
 * other case, including the package being absent, returns false.
 */
package com.cynebex.utils;

import android.content.pm.PackageManager;

import com.cynebex.utils.helpers.PackageHelper;

public class Unlocker {
    public static final String UNLOCKER_KEY = "96c4293de7cdd0a8";

    public static boolean isUnlocked() {
        if(PackageHelper.installedFromPlayStore("com.cynebex.pollfish.unlock")){
            Log.debug("Installed via Play Store");

            try {
                if(PackageHelper.checkSignature(PackageHelper.get().getPackageInfo("com.cynebex.pollfish.unlock", PackageManager.GET_SIGNATURES).signatures, UNLOCKER_KEY)){
                    Log.debug("Signature check passed");

                    return true;
                } else{
                    Log.debug("Signature check failed.");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.debug("isUnlocked NameNotFoundException");
            }
        }

        Log.debug("Fell through isUnlocked");

        return false;
    }
}
