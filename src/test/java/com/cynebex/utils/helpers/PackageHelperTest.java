/*
 * Checks PackageHelper and PermissionsHelper against Robolectric's shadow package manager and
 * application. Packages are installed through Support.install, and when a test edits one it
 * installs it again. Actions are checked by reading the next intent the application started. setUp
 * waits for the app's start-up before each test.
 */
package com.cynebex.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.DebugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class PackageHelperTest {
    @Before
    public void setUp() throws Exception {
        Support.awaitAppStart();
    }

    private Intent started() {
        return shadowOf(AwesomeApplication.get()).getNextStartedActivity();
    }

    @Test
    public void queriesPackages() {
        // The PackageInfo is installed again after its flags change, so the shadow package manager
        // holds the edited copy.
        PackageInfo system = Support.install("com.vlingo.midas", false);
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(PackageHelper.get()).installPackage(system);
        assertTrue(PackageHelper.doesPackageExist("com.vlingo.midas"));
        assertTrue(PackageHelper.isSystemApp("com.vlingo.midas"));
        assertFalse(PackageHelper.isDisabled("com.vlingo.midas"));
        // isSVoiceEnabled turns true once that system package exists and is enabled.
        assertTrue(PackageHelper.isSVoiceEnabled());

        PackageInfo user = Support.install("com.example.user", false);
        user.applicationInfo.enabled = false;
        shadowOf(PackageHelper.get()).installPackage(user);
        assertFalse(PackageHelper.isSystemApp("com.example.user"));
        assertTrue(PackageHelper.isDisabled("com.example.user"));

        assertFalse(PackageHelper.doesPackageExist("com.example.gone"));
        // A package that does not exist counts as disabled.
        assertTrue(PackageHelper.isDisabled("com.example.gone"));
        // The forms without arguments check the app itself, which is a plain install here;
        // getApplicationName returns the app's name string.
        assertFalse(PackageHelper.isSystemApp());
        assertFalse(PackageHelper.isUpdatedSystemApp());
        assertFalse(PackageHelper.isOnlySystemApp());
        assertEquals("Cynebex Utils", PackageHelper.getApplicationName());
    }

    @Test
    public void installerAndSignatureChecks() {
        Support.install("com.example.store", false);
        // With no installer set the result is false; only the com.android.vending installer gives
        // true, another store's name gives false, and an unknown package gives false instead of
        // throwing.
        assertFalse(PackageHelper.installedFromPlayStore("com.example.store"));
        PackageHelper.get().setInstallerPackageName("com.example.store", "com.android.vending");
        assertTrue(PackageHelper.installedFromPlayStore("com.example.store"));
        PackageHelper.get().setInstallerPackageName("com.example.store", "com.amazon.venezia");
        assertFalse(PackageHelper.installedFromPlayStore("com.example.store"));
        assertFalse(PackageHelper.installedFromPlayStore("com.example.gone"));
        assertFalse(PackageHelper.installedFromAmazon());

        Signature[] signatures = {new Signature("0102"), new Signature("a0b1c2d3e4")};
        // checkSignature matches a substring of a signature's string: "b1c2" lies inside the
        // second signature, "0103" is in none, and an empty array never matches.
        assertTrue(PackageHelper.checkSignature(signatures, "b1c2"));
        assertFalse(PackageHelper.checkSignature(signatures, "0103"));
        assertFalse(PackageHelper.checkSignature(new Signature[0], "01"));
    }

    @Test
    public void actions() {
        // uninstallPackage starts ACTION_DELETE with a package: URI.
        PackageHelper.uninstallPackage("com.example.app");
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.app", uninstall.getDataString());

        PackageHelper.showSettings("com.example.app");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());

        ComponentName debug = new ComponentName(AwesomeApplication.get(), DebugActivity.class);
        // The component is passed as its flattened "package/class" string; with these flags it is
        // disabled and the call returns true.
        assertTrue(PackageHelper.toggleFlattenedComponent(PackageHelper.get(), debug.flattenToString(), false, false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageHelper.get().getComponentEnabledSetting(debug));
    }

    @Test
    public void deactivateAdminFallsBackOneStepAtATime() {
        // checkActivities(true) makes starting an intent with no matching activity throw, so
        // deactivateAdmin must pick a target that resolves.
        shadowOf(AwesomeApplication.get()).checkActivities(true);
        shadowOf(PackageHelper.get()).addActivityIfNotPresent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
        // With only DeviceAdminSettings registered, it falls back to that screen. Once
        // DeviceAdminAdd is also present, that screen is chosen, carrying the admin component,
        // unflattened from the given string, as the DEVICE_ADMIN extra.
        PackageHelper.deactivateAdmin("com.example/.Admin");
        assertEquals("com.android.settings.DeviceAdminSettings", started().getComponent().getClassName());

        shadowOf(PackageHelper.get()).addActivityIfNotPresent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminAdd"));
        PackageHelper.deactivateAdmin("com.example/.Admin");
        Intent add = started();
        assertEquals("com.android.settings.DeviceAdminAdd", add.getComponent().getClassName());
        assertEquals(ComponentName.unflattenFromString("com.example/.Admin"), add.getParcelableExtra("android.app.extra.DEVICE_ADMIN"));
    }

    @Test
    public void permissions() {
        // With nothing granted every check is false; granting two makes those two true while the
        // shutdown check stays false, and none of the checks starts an activity.
        assertFalse(PermissionsHelper.hasWriteSecureSettingsPerm());
        assertFalse(PackageHelper.hasPermission("android.permission.WRITE_SECURE_SETTINGS"));
        shadowOf(AwesomeApplication.get()).grantPermissions("android.permission.WRITE_SECURE_SETTINGS", "android.permission.REBOOT");
        assertTrue(PermissionsHelper.hasWriteSecureSettingsPerm());
        assertTrue(PermissionsHelper.hasRebootPerm());
        assertTrue(PackageHelper.hasPermission("android.permission.WRITE_SECURE_SETTINGS"));
        assertFalse(PermissionsHelper.hasShutdownPerm());
        assertNull(started());
    }
}
