/*
 * Tests how DefaultPackages picks a clock or messaging app to launch. Among installed packages it
 * follows a fixed order of preference. An installed default SMS app wins over that order. With no
 * candidate, or a first candidate that cannot be launched, it returns null.
 */
package com.cynebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class DefaultPackagesTest {
    private final Context mContext = AwesomeApplication.get();

    @Test
    public void findsTheMessagingAndClockAppsToLaunch() {
        Support.install("com.android.deskclock", true);
        Support.install("com.sec.android.app.clockpackage", true);
        // With both installed, the clockpackage entry is chosen over deskclock, so it ranks
        // earlier.
        assertEquals("com.sec.android.app.clockpackage", DefaultPackages.getDefaultClockIntent(mContext).getPackage());

        Support.install("com.sec.mms", true);
        Support.install("com.google.android.talk", true);
        // With both installed, talk is chosen over com.sec.mms.
        assertEquals("com.google.android.talk", DefaultPackages.getDefaultMessagingIntent(mContext).getPackage());

        Support.install("com.example.sms", true);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        // An installed default SMS app takes priority over the list.
        assertEquals("com.example.sms", DefaultPackages.getDefaultMessagingIntent(mContext).getPackage());
    }

    @Test
    public void fallbacks() {
        // No clock app installed gives null.
        assertNull(DefaultPackages.getDefaultClockIntent(mContext));
        // A default SMS app that is not installed falls back to the list.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.gone");
        assertNull(DefaultPackages.getDefaultMessagingIntent(mContext));
        Support.install("com.sonyericsson.conversations", true);
        assertEquals("com.sonyericsson.conversations", DefaultPackages.getDefaultMessagingIntent(mContext).getPackage());
        // The first installed clock wins even when it has nothing to launch.
        Support.install("ch.bitspin.timely", false);
        Support.install("com.android.alarmclock", true);
        assertNull(DefaultPackages.getDefaultClockIntent(mContext));
    }
}
