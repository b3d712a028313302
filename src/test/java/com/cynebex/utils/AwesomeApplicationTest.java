/*
 * Checks what application start leaves in place: the global exception handler, the
 * LeakableActivity started by the background start, a handler, one AdMobHelper, a working event
 * bus, and a preferences provider. The provider must match PreferencesHelper, hold its defaults
 * and pick up values written to disk after a reload. In another process getBasePrefs gives null.
 */
package com.cynebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.preferences.BasePreferencesProvider;
import com.cynebex.utils.activities.LeakableActivity;
import com.cynebex.utils.helpers.PreferencesHelper;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class AwesomeApplicationTest {
    @After
    public void tearDown() throws Exception {
        // Resets the cached process name so a name set here does not reach later tests.
        Support.setProcessName(null);
    }

    @Test
    public void startSetsUpTheApp() throws Exception {
        AwesomeApplication app = AwesomeApplication.get();
        assertSame(app.getGlobalExceptionHandler(), Thread.getDefaultUncaughtExceptionHandler());
        // The start's background work launches LeakableActivity; awaitAppStart returns the first
        // activity started.
        assertEquals(LeakableActivity.class.getName(), Support.awaitAppStart().getComponent().getClassName());

        assertNotNull(app.getHandler());
        // Repeated calls return the same instance.
        assertSame(app.adMobHelper(), app.adMobHelper());
        final List<Object> events = new ArrayList<>();
        Object subscriber = new Object() {
            // Otto routes events by parameter type, so posting a String reaches this method.
            @Subscribe public void on(String event) {
                events.add(event);
            }
        };
        AwesomeApplication.bus().register(subscriber);
        AwesomeApplication.bus().post("event");
        // Otto delivers on post itself, so the event is counted before post returns.
        assertEquals(1, events.size());

        BasePreferencesProvider prefs = app.getBasePrefs();
        assertSame(prefs, PreferencesHelper.getBasePrefs());
        // 1 is the default ExamplePreferences loads.
        assertEquals(1, prefs.getInt(ExampleApplication.ExamplePreferences.SORT_ORDER));

        // Another process wrote the value: reloadPrefs reads it back.
        app.getSharedPreferences("example_preferences", 0).edit().putInt("sort_order", 7).commit();
        AwesomeApplication.reloadPrefs();
        // The same provider object answers with the reloaded value.
        assertEquals(7, prefs.getInt(ExampleApplication.ExamplePreferences.SORT_ORDER));
    }

    @Test
    public void noPrefsInAnAltProcess() throws Exception {
        Support.awaitAppStart();
        // A name with a suffix after the package marks another process, where getBasePrefs returns
        // null.
        Support.setProcessName("com.cynebex.utils:remote");
        assertNull(AwesomeApplication.get().getBasePrefs());
    }
}
