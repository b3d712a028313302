/*
 * Queries and actions on installed packages, all made through the application's PackageManager or
 * by launching system screens with ActivityHelper. Lookups that can fail on an unknown package
 * catch the failure and return a fixed default, so callers get a boolean instead of an exception.
 * Installer checks compare getInstallerPackageName with store package names. The settings
 * launchers build explicit or action intents, and deactivateAdmin falls back through three
 * screens.
 */
package com.cynebex.utils.helpers;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.annotation.CheckResult;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.Log;
import com.cynebex.utils.ResourceUtils;

/**
 * Package utilities
 *
 */
public final class PackageHelper {

    /**
     * Flattened component strings in "package/.Class" form, where the leading dot makes the class
     * relative to the package. ComponentName.unflattenFromString parses them.
     */
    private static final String SETTINGS_ADMIN       = "com.android.settings/.DeviceAdminSettings";
    private static final String SETTINGS_ADMIN_APP   = "com.android.settings/.DeviceAdminAdd";
    public  static final String SVOICE_PACKAGE       = "com.vlingo.midas";

    private static final String PLAY_STORE_PACKAGE   = "com.android.vending";
    private static final String AMAZON_APP_STORE_PACKAGE = "com.amazon.venezia";

    /**
     * Every lookup in this class goes through the application-level PackageManager returned here.
     */
    public static PackageManager get() {
        return AwesomeApplication.get().getPackageManager();
    }

    /**
     * A package counts as present when getPackageInfo does not throw NameNotFoundException. The
     * flags value 0 requests no extra package details.
     */
    public static boolean doesPackageExist(String targetPackage) {
        boolean exists = false;
        try {
            get().getPackageInfo(targetPackage, 0);
            exists = true;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return exists;
    }

    /**
     * comp must be a flattened "package/class" string. killApp=false passes DONT_KILL_APP.
     * killApp=true passes 0, which lets the system kill the component's app. Any exception from
     * parsing or from the setting call is logged and turned into false.
     */
    public static boolean toggleFlattenedComponent(final PackageManager pm, final String comp,
                                                   final boolean enabled, boolean killApp) {
        boolean success = true;
        int componentState = (enabled)
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        int killMode = (killApp)
                ? 0
                : PackageManager.DONT_KILL_APP;
        try {
            ComponentName cn = ComponentName.unflattenFromString(comp);
            pm.setComponentEnabledSetting(cn, componentState, killMode);
        }
        catch (Exception e) {
            Log.debug("Error toggling component");
            success = false;
        }
        return success;
    }

    public static void uninstallMe() {
        uninstallPackage(BuildConfigHelper.APPLICATION_ID);
    }

    public static void uninstallPackage(String packageName) {
        // The DELETE action with a "package:<name>" URI opens the system uninstall confirmation
        // for that package.
        Intent i = new Intent("android.intent.action.DELETE");
        i.setData(Uri.parse("package:" + packageName));
        ActivityHelper.startActivity(i);
    }

    /**
     * Tries three screens in turn. First it tries the add-admin screen for the given component,
     * then the device admin list, then the general security settings. Each later step is reached
     * only when the previous startActivity throws ActivityNotFoundException.
     */
    public static void deactivateAdmin(String flatComponent) {
        try {
            Intent intent = new Intent();
            intent.setComponent(ComponentName.unflattenFromString(SETTINGS_ADMIN_APP));
            // The extra key matches DevicePolicyManager.EXTRA_DEVICE_ADMIN and carries the admin
            // component to show.
            intent.putExtra("android.app.extra.DEVICE_ADMIN", ComponentName.unflattenFromString(flatComponent));
            ActivityHelper.startActivity(intent);
        }
        catch (ActivityNotFoundException anf1) {
            try {
                Intent intent = new Intent();
                intent.setComponent(ComponentName.unflattenFromString(SETTINGS_ADMIN));
                ActivityHelper.startActivity(intent);
            }
            catch (ActivityNotFoundException anf2) {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                    ActivityHelper.startActivity(intent);
                }
                catch (ActivityNotFoundException anf3) {
                    Log.debug("WTF, no security settings?");
                }
            }
        }
    }

    public static boolean isSystemApp() {
        return isSystemApp(BuildConfigHelper.APPLICATION_ID);
    }

    /**
     * The default is true, so a package that is not installed reports as disabled.
     */
    @CheckResult public static boolean isDisabled(String packageName) {
        boolean isDisabled = true;
        try {
            ApplicationInfo ai = get().getApplicationInfo(packageName, 0);
            isDisabled = !ai.enabled;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return isDisabled;
    }

    /**
     * Either system flag counts. Flags holding only FLAG_UPDATED_SYSTEM_APP still give true. An
     * unknown package gives false.
     */
    @CheckResult public static boolean isSystemApp(String packageName) {
        boolean isSystemApp = false;
        try {
            int flags = get().getApplicationInfo(packageName, 0).flags;
            isSystemApp = (flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException ignored) {}
        return isSystemApp;
    }

    /**
     * True for the copy shipped in the system image. Once an update is installed over it,
     * FLAG_UPDATED_SYSTEM_APP makes this false.
     */
    public static boolean isOnlySystemApp() {
        return isSystemApp() && !isUpdatedSystemApp();
    }

    /**
     * Reads this app's own ApplicationInfo directly, so no name lookup can fail.
     */
    @CheckResult public static boolean isUpdatedSystemApp() {
        final int mask = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        return (AwesomeApplication.get().getApplicationInfo().flags & mask) != 0;
    }

    /**
     * Both conditions must hold, and AdMobHelper's isUnlocked is evaluated first.
     */
    @CheckResult public static boolean isSupercharged() {
        return AdMobHelper.get().isUnlocked() && isSystemApp();
    }

    /**
     * The path of the APK file that the system reads publicly for this app.
     */
    @CheckResult public static String myApk () {
        return AwesomeApplication.get().getApplicationInfo().publicSourceDir;
    }

    @CheckResult public static boolean hasPermission(String permName) {
        return AwesomeApplication.get().checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * activityInfo takes precedence. serviceInfo is read without a null check, so the ResolveInfo
     * must come from an activity or service query.
     */
    @CheckResult public static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
        return (info.activityInfo != null)
            ? new ComponentName(info.activityInfo.packageName, info.activityInfo.name)
            : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /**
     * Works only when the manifest label is a string resource, because the label is looked up by
     * its resource id.
     */
    @CheckResult public static String getApplicationName() {
        int labelRes = AwesomeApplication.get().getApplicationInfo().labelRes;
        return ResourceUtils.get().getString(labelRes);
    }

    @CheckResult public static boolean hasAmazonAppStore() {
        return doesPackageExist(AMAZON_APP_STORE_PACKAGE);
    }

    @CheckResult public static boolean installedFromAmazon() {
        return wasInstalledBy(AMAZON_APP_STORE_PACKAGE);
    }

    @CheckResult public static boolean installedFromPlayStore() {
        return wasInstalledBy(PLAY_STORE_PACKAGE);
    }

    @CheckResult public static boolean installedFromPlayStore(String packageName) {
        return wasInstalledBy(PLAY_STORE_PACKAGE, packageName);
    }

    @CheckResult private static boolean wasInstalledBy(String installer) {
        return wasInstalledBy(installer, BuildConfigHelper.APPLICATION_ID);
    }

    /**
     * A null installer, as for packages installed outside a store, gives false.
     * getInstallerPackageName throws IllegalArgumentException for a package that is not installed,
     * and that case is logged and also gives false.
     */
    @CheckResult private static boolean wasInstalledBy(String installer, String packageName) {
        boolean installedFromStore = false;
        try {
            Log.debug("Checking if " + packageName + " was installed by " + installer);
            String installerPackage = get().getInstallerPackageName(packageName);
            if (installerPackage != null) {
                installedFromStore = installerPackage.equals(installer);
                Log.debug("installer = " + installer + " result = " + installedFromStore);
            } else {
                Log.debug("installerPackage = null");
            }
        }
        catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Log.debug("IllegalArgumentException");
        }
        return installedFromStore;
    }

    /**
     * Matches by substring against each signature's hex character form and stops at the first hit.
     * An empty array returns false.
     */
    public static boolean checkSignature(Signature[] sigs, String targetKey) {
        boolean found = false;
        for (Signature sig : sigs) {
            found = sig.toCharsString().contains(targetKey);
            if (found)
                break;
        }
        return found;
    }

    public static void showSettings(String packageName) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        ActivityHelper.startActivity(intent);
    }

    /**
     * S-Voice counts as enabled only when it is installed as a system app and is not disabled. If
     * it is missing or non-system, the result is false.
     */
    public static boolean isSVoiceEnabled() {
        boolean enabled = false;
        if (isSystemApp(SVOICE_PACKAGE)) {
            Log.debug("S-Voice is a system app, check status");
            enabled = !isDisabled(SVOICE_PACKAGE);
            Log.debug("S-Voice enabled: " + enabled);
        }
        else {
            Log.debug("S-Voice is not a system app");
        }
        return enabled;
    }

}
