/*
 * Robolectric tests of BasePreferencesProvider through the example app's ExamplePreferences. They
 * cover typed set and get, the fallbacks for missing keys or keys holding another type, the
 * default loaders, the ad timestamp and the per-version dialog flag. They also cover integer
 * parsing and export and import as JSON and gzip, with their errors. Building a new
 * ExamplePreferences reads the same stored file again, which shows what was persisted.
 */
package com.cynebex.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.R;
import com.cynebex.utils.helpers.BuildConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class BasePreferencesProviderTest {
    /**
     * The provider the application holds; every test writes through it into the shared file.
     */
    private final BasePreferencesProvider mPrefs = AwesomeApplication.get().getBasePrefs();

    private SharedPreferences stored() {
        // Opens the backing file directly, without going through the provider, to check what was
        // written.
        return AwesomeApplication.get().getSharedPreferences("example_preferences", 0);
    }

    @Test
    public void typedValuesAreStoredAndReadBack() {
        mPrefs.setBoolean("b", true);
        mPrefs.setInt("i", 3);
        mPrefs.setLong("l", 4L);
        mPrefs.setFloat("f", 0.5f);
        mPrefs.setString("s", "text");
        // The int is already in the file right after the set.
        assertEquals(3, stored().getInt("i", 0));

        // A new provider loads from the file, so each of the five types must survive a write and
        // reload.
        BasePreferencesProvider reloaded = new ExampleApplication.ExamplePreferences();
        assertTrue(reloaded.getBoolean("b"));
        assertEquals(3, reloaded.getInt("i"));
        assertEquals(4L, reloaded.getLong("l"));
        assertEquals(0.5f, reloaded.getFloat("f"), 0f);
        assertEquals("text", reloaded.getString("s"));
    }

    @Test
    public void missingOrOtherTypedKeysGiveTheFallbacks() {
        mPrefs.setString("s", "text");
        // A string under the key gives the typed fallbacks, -1 or false, instead of an exception.
        assertEquals(-1, mPrefs.getInt("s"));
        assertEquals(-1L, mPrefs.getLong("s"));
        assertEquals(-1f, mPrefs.getFloat("s"), 0f);
        assertFalse(mPrefs.getBoolean("s"));
        assertEquals(9, mPrefs.getInt("s", 9));
        assertEquals("", mPrefs.getString("missing"));
        assertEquals("def", mPrefs.getString("missing", "def"));
        // A stored null reads back like a missing key.
        mPrefs.setString("null", null);
        assertEquals("def", mPrefs.getString("null", "def"));
    }

    @Test
    public void defaultsFillOnlyMissingOrOtherTypedKeys() {
        mPrefs.setInt("kept", 5);
        // An int already stored is kept; the default of 1 is not written.
        mPrefs.getDefaultRawInt("kept", 1);
        assertEquals(5, mPrefs.getInt("kept"));

        mPrefs.setInt("long", 5);
        // The key holds an int, so the long default replaces it: a value of another type counts as
        // missing.
        mPrefs.getDefaultLong("long", 6L);
        assertEquals(6L, mPrefs.getLong("long"));

        // The default comes from a string resource and is stored as the resolved text.
        mPrefs.getDefaultString("name", R.string.app_name);
        assertEquals("Cynebex Utils", mPrefs.getString("name"));
        // getDefaultInt takes a resource id and stores the resource's integer, here the
        // framework's short animation time.
        mPrefs.getDefaultInt("anim", android.R.integer.config_shortAnimTime);
        assertEquals(AwesomeApplication.get().getResources().getInteger(android.R.integer.config_shortAnimTime),
                stored().getInt("anim", -1));
        mPrefs.getDefaultFloat("float", 2f);
        mPrefs.getDefaultBoolean("bool", true);
        assertEquals(2f, mPrefs.getFloat("float"), 0f);
        assertTrue(stored().getBoolean("bool", false));
    }

    @Test
    public void adMobTimeAndPerVersionDialogFlag() {
        long before = System.currentTimeMillis();
        mPrefs.setAdMobTime();
        assertTrue(mPrefs.getAdMobTime() >= before);

        assertFalse(mPrefs.getAdMobDialogShown());
        mPrefs.setAdMobDialogShown();
        assertTrue(mPrefs.getAdMobDialogShown());
        // The stored key is admob_dialog_shown followed by the version code, so each new version
        // code starts with the flag unset.
        assertTrue(stored().getBoolean("admob_dialog_shown" + BuildConfigHelper.VERSION_CODE, false));
    }

    @Test
    public void parseIntSafely() {
        assertEquals(12, mPrefs.parseIntSafely("12", 0));
        // A leading space makes parsing fail and the fallback come back; null gives the fallback
        // too.
        assertEquals(0, mPrefs.parseIntSafely(" 12", 0));
        assertEquals(0, mPrefs.parseIntSafely(null, 0));
    }

    @Test
    public void exportsAndImportsAsJsonAndGzip() {
        mPrefs.setInt("i", 3);
        mPrefs.setFloat("f", 0.1f);
        mPrefs.setString("s", "text");
        String json = mPrefs.toJsonString();
        byte[] bytes = mPrefs.toBytes();
        // 0x1f 0x8b are the gzip magic bytes, so toBytes compresses its export.
        assertArrayEquals(new byte[]{0x1f, (byte) 0x8b}, new byte[]{bytes[0], bytes[1]});

        BasePreferencesProvider fromJson = new ExampleApplication.ExamplePreferences();
        fromJson.setInt("i", 0);
        // This key is not in the JSON and must survive the import, so importing merges into
        // existing values rather than clearing them.
        fromJson.setString("other", "kept");
        fromJson.fromJsonString(json);
        assertEquals(3, fromJson.getInt("i"));
        assertEquals(0.1f, fromJson.getFloat("f"), 0f);
        assertEquals("kept", fromJson.getString("other"));

        BasePreferencesProvider fromBytes = new ExampleApplication.ExamplePreferences();
        fromBytes.setString("s", "old");
        // fromBytes reports success with true.
        assertTrue(fromBytes.fromBytes(bytes));
        assertEquals("text", fromBytes.getString("s"));

        // Imports are written to the file: a provider loaded afterwards sees the imported values.
        BasePreferencesProvider next = new ExampleApplication.ExamplePreferences();
        assertEquals(3, next.getInt("i"));
        assertEquals("text", next.getString("s"));
    }

    @Test
    public void importErrors() {
        // Bytes that are not gzip make fromBytes return false rather than throw.
        assertFalse(mPrefs.fromBytes("not gzip".getBytes()));
        // Blank JSON must not throw.
        mPrefs.fromJsonString("  ");
        // Each of these must throw: version 1.0, truncated JSON, missing sections, and a
        // non-integer under ints.
        for (String bad : new String[]{
                "{\"version\":\"1.0\",\"booleans\":{},\"ints\":{},\"floats\":{},\"longs\":{},\"strings\":{}}",
                "{\"version\":\"1.1\"",
                "{\"version\":\"1.1\",\"booleans\":{}}",
                "{\"version\":\"1.1\",\"booleans\":{},\"ints\":{\"i\":\"x\"},\"floats\":{},\"longs\":{},\"strings\":{}}"}) {
            try {
                mPrefs.fromJsonString(bad);
                fail("accepted " + bad);
            } catch (RuntimeException expected) {
                // The message must name either the old version or the rejected input.
                assertTrue(expected.getMessage(), expected.getMessage().contains("Unexpected format 1.0")
                        || expected.getMessage().contains(bad));
            }
        }
    }
}
