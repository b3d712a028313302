/*
 * Lists known package names and package/class component strings for common apps, such as cameras,
 * clocks, dialers and messaging clients, and resolves launch intents from some of them. Both
 * lookup methods probe candidates with PackageManager.getPackageInfo in array order and return the
 * launch intent of the first installed one, so the order of each array is its priority. The
 * messaging lookup first asks the platform for the default SMS app on KitKat and later, and falls
 * back to its own package list. All lists are static arrays shared by every caller.
 */
package com.cynebex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DefaultPackages {
    // Entries use the package/class form, where a class starting with a dot is relative to the
    // package, as in the flattened ComponentName format.
    public static final String[] CAMERA_COMPONENTS = {"com.marginz.snap/com.marginz.camera.CameraLauncher",
            "com.google.android.GoogleCamera/com.android.camera.CameraLauncher",
            "com.android.camera2/com.android.camera.CameraLauncher",
    };

    // Plain package names, not components, because getDefaultClockIntent passes each entry to
    // getPackageInfo and getLaunchIntentForPackage. The first installed entry wins, so earlier
    // entries take priority.
    public static final String[] CLOCK_COMPONENTS = {
            "ch.bitspin.timely",
            "com.motorola.blur.alarmclock",
            "com.sec.android.app.clockpackage",
            "com.htc.android.worldclock",
            "com.sonyericsson.organizer",
            "com.google.android.deskclock",
            "com.android.deskclock",
            "com.android.alarmclock"};

    // Gallery entry points in the same package/class form as the camera list.
    public static final String[] PHOTOS_COMPONENTS = {
            "com.marginz.snap/.app.Gallery",
            "com.google.android.apps.plus/.phone.ConversationListActivity",
            "com.cyanogenmod.gallerynext/.app.GalleryActivity",
            "com.android.gallery3d/.app.Gallery",
    };

    // Single-entry arrays in the same package/class form as the other component lists.
    public static final String[] FILES_COMPONENTS = {"com.cyanogenmod.filemanager/.activities.NavigationActivity",
    };

    public static final String[] STORE_COMPONENTS = {"com.android.vending/.AssetBrowserActivity",
    };

    public static final String[] BROWSER_COMPONENTS = {
            "com.android.chrome/com.google.android.apps.chrome.Main",
            "com.android.browser/.BrowserActivity"
    };

    // Like the notes, settings, calculator, email and flashlight arrays below, this holds bare
    // package names rather than components.
    public static final String[] MUSIC_COMPONENTS = {
            "com.google.android.music"
    };

    public static final String[] NOTES_COMPONENTS = {
            "com.google.android.keep",
    };

    public static final String[] SETTINGS_COMPONENTS = {"com.android.settings",
    };

    public static final String[] CALCULATOR_COMPONENTS = {
            "com.cynebex.calculator",
            "com.android.calculator",
            "com.android.calculator2",
            "com.bbk.calculator"
    };

    public static final String[] EMAIL_COMPONENTS = {
            "com.google.android.gm",
            "com.android.email",
    };

    public static final String[] FLASHLIGHT_COMPONENTS = {
            "com.cynebex.flashlight",
            "net.cactii.flash2",
            "com.android.flashlight"
    };

    // Read only by getDefaultMessagingIntent, as fallback candidates probed in this order when the
    // default SMS app is unknown or not installed.
    private static final String[] MESSAGING_PACKAGES = {
            "com.android.mms",
            "com.google.android.apps.babel",
            "com.google.android.talk",
            "com.motorola.messaging",
            "com.sec.mms",
            "com.sonyericsson.conversations",
            "com.motorola.blur.conversations",
    };

    // Messaging activities in package/class form, unlike MESSAGING_PACKAGES, which holds the bare
    // package names used by the fallback lookup.
    public static final String[] MESSAGING_COMPONENTS = {
            "com.google.android.talk/.SigningInActivity",
            "com.android.mms/.ui.BootActivity",
            "com.android.mms/.ui.ConversationList",
            "com.android.mms/.ui.MessageTabActivity",
            "com.android.mms/.ui.MmsTabActivity",
            "com.android.mms/.MultipleActivitiesMain",
            "com.motorola.messaging/.activity.ConversationListActivity",
            "com.sec.mms/.Mms",
            "com.sonyericsson.conversations/.ui.ConversationListActivity",
            "com.android.mms/.MainUISelection",
            "com.android.mms/.ui.ConversationComposer",
            "com.android.mms/.ui.MainLayerTabSwitchActivity",
            "com.android.mms/.ui.ModeActivity",
            "com.android.mms/.ui.UiController",
            "com.android.mms/.ui.ViewControllerActivity",
            "com.android.mms/.ui.VissageActivity",
            "com.motorola.blur.conversations/.ui.ConversationList"
    };

    // Contacts entry points in package/class form. Many entries point into the same contacts
    // package and differ only in the activity class.
    public static final String[] CONTACTS_COMPONENTS = {
            "com.android.contacts/.activities.PeopleActivity",
            "com.android.contacts/.DialtactsContactsEntryActivity",
            "com.android.contacts/com.app.contacts.PhoneBookTopMenuActivity",
            "com.android.contacts/.activities.PeopleActivity",
            "com.android.contacts/.activities.ContactsFrontDoor",
            "com.android.contacts/.activities.ContactTabBrowserActivity",
            "com.android.htccontacts/.ContactsTabActivity",
            "com.android.htccontacts/.BrowseLayerCarouselActivity",
            "com.android.htccontacts/.ContactSearchEntryActivity",
            "com.motorola.blur.contacts/.ViewIdentitiesFacetActivity",
            "com.motorola.blur.contacts/.ViewIdentitiesTabActivity",
            "com.sonyericsson.contacts/.ContactTabActivity",
            "com.sonyericsson.android.socialphonebook/.SocialPhonebookActivity",
            "com.sonyericsson.android.socialphonebook/.LaunchActivity",
            "com.android.contacts/.DialtactsContactsEntryActivity",
            "com.android.contacts/.activities.TwelveKeyDialer",
            "com.android.contacts/com.sec.android.app.contacts.DialerEntryActivity",
            "com.android.contacts/com.sec.android.app.contacts.ContactsEntryActivity",
            "com.android.contacts/com.sec.android.app.contacts.PhoneBookTopMenuActivity",
            "com.android.contacts/.activities.PeopleActivity",
            "com.android.contacts/.DialtactsCallLogEntryActivity",
            "com.android.contacts/.activities.ContactsFrontDoor",
            "com.android.contacts/com.sec.android.app.contacts.PhoneBookSplitTopMenuActivity",
            "com.android.contacts/.activities.ContactTabBrowserActivity",
            "com.android.contacts/.DialtactsRecentCallsEntryActivity",
            "com.android.contacts/com.sec.android.app.contacts.RecntcallEntryActivity",
            "com.android.contacts/.RecentCallsEntryActivity",
            "com.android.contacts/.activities.PhoneFrontDoor",
            "com.android.contacts/.DialtactsPhoneEntryActivity",
            "com.android.contacts/.DialtactsEntryActivity",
            "com.android.contacts/.tmo.LaunchCommunityActivity",
            "com.android.contacts/.BbDialtactsMainFrameActivity",
            "com.android.contacts/.ContactsActivity",
            "com.android.contacts/.ContactsListActivity",
            "com.android.contacts/.ContactHostActivity",
            "com.android.contacts/.DialtactsRecentEntryActivity",
            "com.android.contacts/.DialtactsCallListEntryActivity",
            "com.android.contacts/.DialtactsRecentCallEntryActivity",
            "com.android.contacts/.DialtactsCallsEntryActivity",
            "com.android.contacts/.ContactsMainFromHomeActivity",
            "com.android.contacts/.RecentCallLogLaunchActivity",
            "com.android.contacts/.TransparentActivity",
            "com.android.contacts/.SmartDialerListActivity",
            "com.android.contacts/.BaiJiaXingActivity",
            "com.android.contacts/.SmartDailerActivity",
            "com.android.contacts/.ContactsListActivityLauncher",
            "com.android.contacts/.ContactsListActivityEx",
            "com.android.htccontacts/.BrowseLayerCarouselActivity",
    };

    // Dialer activities in package/class form, drawn from several dialer, phone and contacts
    // packages.
    public static final String[] DIALER_COMPONENTS = {
            "com.google.android.dialer/.extensions.GoogleDialtactsActivity",
            "com.android.dialer/.DialtactsActivity",
            "com.android.contacts/.activities.DialtactsActivity",
            "com.android.contacts/.DialtactsActivity",
            "com.android.contacts/com.sec.android.app.contacts.DialerEntryActivity",
            "com.android.contacts/.DialtactsContactsEntryActivityForDialpad",
            "com.android.contacts/.activities.TwelveKeyDialer",
            "com.android.contacts/.BbDialtactsMainFrameActivity",
            "com.android.contacts/.DialtactsCallListEntryActivity",
            "com.android.contacts/.DialtactsCallLogActivity",
            "com.android.contacts/.DialtactsPhoneEntryActivity",
            "com.android.contacts/.DialtactsRecentEntryActivity",
            "com.android.contacts/.PhoneDialtactsActivity",
            "com.android.contacts/.SmartDialerActivity",
            "com.android.htcdialer/.Dialer",
            "com.android.htccontacts/.htccontacts.DialerTabActivity",
            "com.android.phone/.DialtactsCallLogActivity",
            "com.android.phone/.DialtactsContactsEntryActivity",
            "com.huawei.android.dialer/.TwelveKeyDialer",
            "com.motorola.dialer/.CallLogShortcut",
            "com.motorola.dialer/.DialtactsContactsEntryActivity",
            "com.samsung.android.app.dialertab/.DialerTabActivity",
            "com.samsung.dialer/.SplashScreen",
            "com.sec.android.app.dialertab/.DialerTabActivity",
            "com.sonyericsson.android.socialphonebook/.DialerEntryActivity"
    };

    // Returns a launch intent for a messaging app, or null when no candidate is installed or the
    // chosen one has no launcher activity.
    public static Intent getDefaultMessagingIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent defaultMessagingIntent = null;
        String defaultSmsApplication = null;

        // Telephony.Sms.getDefaultSmsPackage exists only from KitKat, so older devices go straight
        // to the package list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            defaultSmsApplication = Telephony.Sms.getDefaultSmsPackage(context);
        }

        if (defaultSmsApplication != null) {
            try {
                // Called only so that a missing package throws NameNotFoundException; the returned
                // PackageInfo is discarded.
                packageManager.getPackageInfo(defaultSmsApplication, 0);
                // If the default SMS package is installed but has no launcher activity, this
                // returns null without trying the fallback list.
                return packageManager.getLaunchIntentForPackage(defaultSmsApplication);
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed, fall back to the known messaging packages
            }
        }

        // Example: with com.android.mms missing and com.google.android.apps.babel installed, the
        // first probe throws and is ignored, and the second succeeds. Its launch intent is
        // returned even if later packages are also installed.
        for (String messagingPkg : MESSAGING_PACKAGES) {
            try {
                packageManager.getPackageInfo(messagingPkg, 0);
                defaultMessagingIntent = packageManager.getLaunchIntentForPackage(messagingPkg);

                // Stops at the first installed package even when its launch intent is null, so
                // later packages are not tried in that case.
                break;
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore
            }
        }

        return defaultMessagingIntent;
    }

    // Uses the same first-installed-wins probe over CLOCK_COMPONENTS. It returns null when no
    // listed clock package is installed, or when the chosen one has no launcher activity.
    public static Intent getDefaultClockIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent clockIntent = null;
        String[] clockPkgs = DefaultPackages.CLOCK_COMPONENTS;

        // Example: on a device where only com.android.deskclock is installed, the first six probes
        // throw and are ignored, and the seventh yields the launch intent.
        for (String clockPkg : clockPkgs) {
            try {
                packageManager.getPackageInfo(clockPkg, 0);
                clockIntent = packageManager.getLaunchIntentForPackage(clockPkg);

                break;
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore
            }
        }

        return clockIntent;
    }
}
