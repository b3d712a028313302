/*
 * Verifies that the paid features stay locked in a test install. Unlocker and the AdMob helper
 * both report locked. An unlock package installed by the store but carrying a foreign signature
 * does not unlock them, and a system-flagged app is not supercharged while locked.
 */
package com.cynebex.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.helpers.AdMobHelper;
import com.cynebex.utils.helpers.PackageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class UnlockerTest {
    @Test
    public void staysLockedWithoutTheSignedStoreInstall() {
        assertFalse(Unlocker.isUnlocked());
        assertFalse(AdMobHelper.get().isUnlocked());

        // The unlock package from the Play Store, but signed with another key.
        PackageInfo unlock = Support.install("com.cynebex.pollfish.unlock", false);
        // Signatures are set before installPackage so the unlock check compares against this key.
        unlock.signatures = new Signature[]{new Signature("0123456789abcdef")};
        shadowOf(PackageHelper.get()).installPackage(unlock);
        PackageHelper.get().setInstallerPackageName("com.cynebex.pollfish.unlock", "com.android.vending");
        assertFalse(Unlocker.isUnlocked());

        // Even a system install of the app is not supercharged while locked.
        AwesomeApplication.get().getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
        // Or-ing FLAG_SYSTEM into the app's live ApplicationInfo makes it a system install, yet
        // isSupercharged stays false.
        assertFalse(PackageHelper.isSupercharged());
    }
}
