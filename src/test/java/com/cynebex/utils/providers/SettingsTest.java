/*
 * Tests Settings' two spec formats against the platform System, Secure and Global stores: writes
 * use "store|name|value|type" split on pipes, reads use "store:name:default" split on colons. The
 * first test writes each supported type and reads the values back through both the platform API
 * and Settings; the second checks that malformed specs give -1, null or false, or fall back to the
 * default.
 */
package com.cynebex.utils.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;

import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class SettingsTest {
    private final ContentResolver mResolver = AwesomeApplication.get().getContentResolver();

    @Test
    public void readsAndWritesEachStoreFromSpecStrings() {
        assertTrue(Settings.putSetting("system|font_size|128|int"));
        assertTrue(Settings.putSetting("secure|ratio|0.5|float"));
        // 5000000000 is beyond the int range, so only the long type can store it.
        assertTrue(Settings.putSetting("global|big|5000000000|long"));
        assertTrue(Settings.putSetting("secure|name|text|string"));
        assertEquals(128, android.provider.Settings.System.getInt(mResolver, "font_size", 0));
        assertEquals(0.5f, android.provider.Settings.Secure.getFloat(mResolver, "ratio", 0f), 0f);
        assertEquals(5000000000L, android.provider.Settings.Global.getLong(mResolver, "big", 0L));

        assertEquals(128, Settings.getIntSetting("system:font_size:3"));
        // A key that was never written yields the spec's default, 3 here.
        assertEquals(3, Settings.getIntSetting("global:unset:3"));
        assertEquals("text", Settings.getStringSetting("secure:name:def"));
        assertEquals("def", Settings.getStringSetting("system:unset:def"));
    }

    @Test
    public void refusesMalformedSpecs() {
        // Two parts, four parts and a non-numeric default each give -1.
        assertEquals(-1, Settings.getIntSetting("system:font_size"));
        assertEquals(-1, Settings.getIntSetting("system:a:b:1"));
        assertEquals(-1, Settings.getIntSetting("system:font_size:x"));
        // An unknown store yields the spec's default, 7, rather than -1.
        assertEquals(7, Settings.getIntSetting("other:font_size:7"));
        // An empty default yields null instead of an empty string.
        assertNull(Settings.getStringSetting("system:name:"));
        assertEquals("def", Settings.getStringSetting("other:name:def"));

        // Rejected in turn: a missing type, an empty type, an unknown store, a value that does not
        // parse as int, float or long, an unknown type, and an empty name.
        assertFalse(Settings.putSetting("system|a|1"));
        assertFalse(Settings.putSetting("system|a|1|"));
        assertFalse(Settings.putSetting("other|a|1|int"));
        assertFalse(Settings.putSetting("system|a|x|int"));
        assertFalse(Settings.putSetting("system|a|x|float"));
        assertFalse(Settings.putSetting("system|a|x|long"));
        assertFalse(Settings.putSetting("system|a|1|double"));
        assertFalse(Settings.putSetting("system||1|int"));
        // None of the rejected writes left a value under "a", so the fallback 0 comes back.
        assertEquals(0, android.provider.Settings.System.getInt(mResolver, "a", 0));
    }
}
