/*
 * Covers AliasActivity, which opens another package or its store page and disables components, and
 * LeakableActivity, which keeps a static reference to an instance. The static field is cleared by
 * reflection after each test, so every test starts with no stored instance.
 */
package com.cynebex.utils.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.DebugActivity;
import com.cynebex.utils.aliases.AliasActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class AliasAndLeakableTest {
    @After
    public void tearDown() throws Exception {
        // Let the next app start start LeakableActivity again.
        Field first = LeakableActivity.class.getDeclaredField("sActivity");
        first.setAccessible(true);
        first.set(null, null);
    }

    @Test
    public void aliasLaunchesTheAppOrItsStorePageAndFinishesOnPause() throws Exception {
        Support.awaitAppStart();
        ActivityController<AliasActivity> controller = Robolectric.buildActivity(AliasActivity.class).setup();
        AliasActivity alias = controller.get();
        Support.install("com.example.paid", true);
        // With the package installed, launchPaidIntent returns true and starts an intent aimed at
        // that package; launchFreeIntent starts one too.
        assertTrue(alias.launchPaidIntent("com.example.paid"));
        assertEquals("com.example.paid", shadowOf(alias).getNextStartedActivity().getPackage());
        alias.launchFreeIntent("com.example.paid");
        assertEquals("com.example.paid", shadowOf(alias).getNextStartedActivity().getPackage());

        // For a package that is not installed, launchPaidIntent returns false and launchFreeIntent
        // falls back to a market details URI. That intent is started from the application context,
        // so it is read from the application's shadow, not the activity's.
        assertFalse(alias.launchPaidIntent("com.example.gone"));
        alias.launchFreeIntent("com.example.gone");
        Intent store = shadowOf(AwesomeApplication.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.gone", store.getDataString());

        // disableSelf takes an activity class and sets that component to disabled in the package
        // manager.
        alias.disableSelf(DebugActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                alias.getPackageManager().getComponentEnabledSetting(new ComponentName(alias, DebugActivity.class)));
        // Pausing the alias finishes it.
        controller.pause();
        assertTrue(alias.isFinishing());
    }

    @Test
    public void leakableActivityKeepsItsFirstInstanceAndFinishes() {
        // Both instances finish right after setup, but get() keeps returning the first, so a later
        // instance does not replace the stored one.
        LeakableActivity first = Robolectric.buildActivity(LeakableActivity.class).setup().get();
        LeakableActivity second = Robolectric.buildActivity(LeakableActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertSame(first, LeakableActivity.get());
    }
}
