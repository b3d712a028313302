/*
 * Drives PackageReceiver directly with package broadcasts and checks that each one becomes an
 * event on the Otto bus, collected in posting order by this test's own subscriber methods. It also
 * checks OneSignalReceiver: init passes the stub OneSignal SDK a device_id tag taken from
 * Secure.ANDROID_ID, a C2DM RECEIVE broadcast starts GcmIntentService with a wake-lock extra, and
 * the notification callback logs the message. Log output is read back through ShadowLog.
 */
package com.cynebex.utils.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cynebex.Support;
import com.cynebex.events.MyPackageReplacedEvent;
import com.cynebex.events.PackageAddedEvent;
import com.cynebex.events.PackageChangedEvent;
import com.cynebex.events.PackageRemovedEvent;
import com.cynebex.events.PackageReplacedEvent;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.onesignal.GcmIntentService;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ReceiversTest {
    /**
     * Filled by the subscriber methods in the order events are posted; its toString output is
     * compared as a whole.
     */
    private final List<String> mEvents = new ArrayList<>();

    /**
     * Otto picks the handler by the parameter type, so each event class lands in its own method.
     */
    @Subscribe public void on(PackageAddedEvent event) {
        mEvents.add("added " + event.packageName);
    }

    @Subscribe public void on(PackageChangedEvent event) {
        mEvents.add("changed " + event.packageName);
    }

    @Subscribe public void on(PackageRemovedEvent event) {
        mEvents.add("removed " + event.packageName);
    }

    @Subscribe public void on(PackageReplacedEvent event) {
        mEvents.add("replaced " + event.packageName);
    }

    @Subscribe public void on(MyPackageReplacedEvent event) {
        mEvents.add("my package replaced");
    }

    private static Intent intent(String action, String data) {
        Intent intent = new Intent(action);
        // With null data the intent carries no URI, as the my-package-replaced broadcast has none.
        if (data != null) intent.setData(Uri.parse(data));
        return intent;
    }

    private void receive(String action, String data) {
        // Calling onReceive on a new instance skips broadcast dispatch, so any event is posted
        // before this returns.
        new PackageReceiver().onReceive(AwesomeApplication.get(), intent(action, data));
    }

    @Test
    public void packageBroadcastsArePostedOnTheBus() {
        // Registering is needed for the subscriber methods to receive anything.
        AwesomeApplication.bus().register(this);
        // The first manifest receiver matching a package-added intent must be PackageReceiver.
        assertEquals(PackageReceiver.class.getName(), AwesomeApplication.get().getPackageManager()
                .queryBroadcastReceivers(intent(Intent.ACTION_PACKAGE_ADDED, "package:a.b"), 0).get(0).activityInfo.name);
        receive(Intent.ACTION_PACKAGE_ADDED, "package:a.b");
        receive(Intent.ACTION_PACKAGE_CHANGED, "package:a.b");
        receive(Intent.ACTION_PACKAGE_REMOVED, "package:a.b");
        receive(Intent.ACTION_PACKAGE_REPLACED, "package:a.b");
        receive(Intent.ACTION_MY_PACKAGE_REPLACED, null);
        // Each event carries "a.b", the part after "package:" in the data URI.
        assertEquals("[added a.b, changed a.b, removed a.b, replaced a.b, my package replaced]", mEvents.toString());

        // An empty package and an unknown action post nothing.
        receive(Intent.ACTION_PACKAGE_ADDED, "package:");
        // Neither the empty package nor the fully-removed action produced an event, so the count
        // stays at 5.
        receive(Intent.ACTION_PACKAGE_FULLY_REMOVED, "package:a.b");
        assertEquals(5, mEvents.size());
    }

    @Test
    public void pushRegistersTagsAndHandsIntentsToTheService() {
        // A known ANDROID_ID makes the device_id tag value predictable.
        Settings.Secure.putString(AwesomeApplication.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device42");
        // setup drives the activity to the resumed state before it is handed to init.
        OneSignalReceiver.init(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(OneSignalReceiver.isInitialised());
        assertTrue(logged("OneSignal", "sendTag device_id=device42"));

        // The broadcast goes out through the app so manifest receivers get it; idling delivers it
        // and runs the resulting service start.
        AwesomeApplication.get().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        Support.idle();
        Intent started = shadowOf(AwesomeApplication.get()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // The wake-lock id extra is added by a wakeful start, and completeWakefulIntent returns
        // true because the intent carries one.
        assertTrue(started.hasExtra("android.support.content.wakelockid"));
        assertTrue(WakefulBroadcastReceiver.completeWakefulIntent(started));

        // The handler is called directly with no additional data.
        new OneSignalReceiver().notificationOpened("hello", null, true);
        assertTrue(logged("Cynebex", "Message: hello, isActive: true"));
    }

    /**
     * True if any log line under the tag matches the message exactly; a partial match does not
     * count.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }
}
