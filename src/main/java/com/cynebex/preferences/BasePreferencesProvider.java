/*
 * Keeps an in-memory copy, mKeyValues, of one named SharedPreferences file and converts it to and
 * from versioned JSON or gzipped JSON bytes. The constructor calls reload(), which snapshots the
 * file through load(), makes sure the two AdMob keys exist, then lets the subclass fill defaults
 * in loadDefaults(). Getters read only the map, while setters write the file with apply() and then
 * the map, keeping both in step. Export groups values by type under a version tag; import merges
 * them back and writes all entries through save(). Access to the map is serialized by
 * synchronizing on the instance.
 */
package com.cynebex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.CompressionUtils;
import com.cynebex.utils.ResourceUtils;
import com.cynebex.utils.helpers.BuildConfigHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps Android's SharedPreferences so it can be easily "exported".
 *
 * It is initialized with a preferences name - e.g. "my_preferences".
 * With this name, you can then use its "getPrefs()" function to get
 * the Android shared preferences with that name.
 *
 * Calling reload(...) will read all keys in that shared preference and save them
 * in a key-value map (mKeyValues). The values are stored in their native format (e.g. int, long, boolean, ...)
 *
 * When you BasePreferencesProvider to convert its list of preferences, it can output as:
 * 1) JSON
 *  There is one big JSON object with a list of booleans, ints, longs, floats and strings in it
 * 2) Compressed binary
 *  GZipped version of the JSON string
 * 3) Uncompressed binary
 *  The bytes of the JSON string
 */
public abstract class BasePreferencesProvider {
    // When the ad was last shown
    private static final String ADMOB_LAST_SHOWN_TIME_KEY = "admob_last_shown_time";
    // Whether the ad dialog was shown for a given version
    private static final String ADMOB_DIALOG_SHOWN_KEY = "admob_dialog_shown";

    // Format version written to and expected in the JSON data
    private static final String SERIAL_VERSION = "1.1";

    /**
     * Name of the SharedPreferences file; every getPrefs() call looks the file up again by this
     * name.
     */
    private String mPrefsName = null;
    /**
     * Typed mirror of the file's values. The value's runtime type (Boolean, Integer, Long, Float
     * or String) decides which getter finds a key and which JSON group it is exported in.
     */
    protected Map<String, Object> mKeyValues;

    public BasePreferencesProvider(String prefsName) {
        mPrefsName = prefsName;
        // reload() runs here, so the subclass's loadDefaults() is called before the subclass
        // constructor body and its field initializers have run; it must not rely on subclass
        // fields.
        reload();
    }

    /**
     * Looks the file up through the application context in multi-process mode on each call instead
     * of caching it.
     */
    protected synchronized SharedPreferences getPrefs() {
        return AwesomeApplication.get().getSharedPreferences(mPrefsName, Context.MODE_MULTI_PROCESS);
    }

    private synchronized void load() {
        SharedPreferences preferences = getPrefs();
        
        // Starts from what the file holds now. Values of other types, such as string sets, stay in
        // the map, but every getter, save() and export ignore them. The defaults below are written
        // only when missing, so on first load the last ad time is recorded as the current time.
        mKeyValues = (Map<String, Object>) preferences.getAll();

        // AdMob state: if missing, set to defaults
        getDefaultLong(
                ADMOB_LAST_SHOWN_TIME_KEY,
                System.currentTimeMillis());
        // The dialog flag is kept per build version code, e.g. version code 42 uses key
        // admob_dialog_shown42, so each new build starts with the flag false.
        getDefaultBoolean(
                ADMOB_DIALOG_SHOWN_KEY + BuildConfigHelper.VERSION_CODE,
                false);
    }

    /**
     * Order matters: load() replaces the map first, so loadDefaults() works on the fresh snapshot.
     */
    public synchronized void reload() {
        load();
        loadDefaults();
    }

    /** Subclasses set their defaults here */
    protected abstract void loadDefaults();

    /**
     * Writes every map entry of the five supported types in one apply(). Keys in the file but not
     * in the map are left as they are, and values of other types are skipped.
     */
    private synchronized void save() {
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();

        for (Map.Entry<String, Object> entry : mKeyValues.entrySet()) {
            String key = entry.getKey();
            Object prefValue = entry.getValue();

            if (prefValue instanceof Boolean) {
                editor.putBoolean(key, (Boolean) prefValue);
            } else if (prefValue instanceof Integer) {
                editor.putInt(key, (Integer) prefValue);
            } else if (prefValue instanceof String) {
                editor.putString(key, (String) prefValue);
            } else if (prefValue instanceof Float) {
                editor.putFloat(key, (Float) prefValue);
            } else if (prefValue instanceof Long) {
                editor.putLong(key, (Long) prefValue);
            }
        }
        editor.apply();
    }

    private synchronized void fromUncompressedBytes(byte[] bytes) {
        if (bytes != null) {
            // Bytes are decoded with the platform default charset, the same one
            // toUncompressedBytes uses to encode them, so the round trip matches on one device;
            // null input does nothing.
            String strBytes = new String(bytes);
            fromJsonString(strBytes);
        }
    }

    /** Returns true on success */
    public synchronized boolean fromBytes(byte[] bytes) {
        // Only an IOException from ungzip gives false; version, JSON and number errors from
        // fromJsonString still throw. fromJsonString writes the imported values to
        // SharedPreferences.
        boolean success = true;
        try {
            byte[] uncompressedBytes = CompressionUtils.ungzip(bytes);
            fromUncompressedBytes(uncompressedBytes);
        } catch (IOException ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    private synchronized byte[] toUncompressedBytes() {
        String json = toJsonString();
        return json.getBytes();
    }

    /** Null or blank input is ignored */
    public synchronized void fromJsonString(String jsonStr) {
        if (jsonStr != null) {

            // Whitespace-only input such as a lone newline counts as blank and is skipped without
            // error.
            if (!jsonStr.trim().equals("")) {
                try {
                    // Expects
                    // {"version":"1.1","booleans":{},"ints":{},"floats":{},"longs":{},"strings":{}}
                    // with each group filled. A missing group raises JSONException, which is
                    // rethrown below as RuntimeException.
                    JSONObject obj = new JSONObject(jsonStr);

                    String format = obj.getString("version");

                    // A wrong version throws a RuntimeException directly. It is not a
                    // JSONException, so the catch blocks below do not wrap it, and nothing is
                    // merged.
                    if (format.equals(SERIAL_VERSION)) {
                        if (mKeyValues == null) {
                            mKeyValues = new HashMap<String, Object>();
                        }

                        JSONObject booleans = obj.getJSONObject("booleans");
                        JSONObject ints = obj.getJSONObject("ints");
                        JSONObject floats = obj.getJSONObject("floats");
                        JSONObject longs = obj.getJSONObject("longs");
                        JSONObject strings = obj.getJSONObject("strings");

                        // Imported keys overwrite or join existing entries, and keys absent from
                        // the JSON keep their current values. A key found in two groups ends with
                        // the type of the later group, in the order booleans, ints, floats, longs,
                        // strings.
                        Iterator<?> iter = booleans.keys();
                        while (iter.hasNext()) {
                            String prefKey = (String) iter.next();
                            mKeyValues.put(prefKey, booleans.getBoolean(prefKey));
                        }

                        iter = ints.keys();
                        while (iter.hasNext()) {
                            String prefKey = (String) iter.next();
                            // getInt also accepts other JSON numbers and numeric strings, e.g. 3.7
                            // becomes 3 and "5" becomes 5; anything else throws JSONException.
                            mKeyValues.put(prefKey, ints.getInt(prefKey));
                        }

                        iter = floats.keys();
                        while (iter.hasNext()) {
                            String prefKey = (String) iter.next();
                            // Floats travel as doubles and narrowing here restores the float, e.g.
                            // 0.1f is exported as 0.10000000149011612 and reads back as 0.1f.
                            mKeyValues.put(prefKey, (float)floats.getDouble(prefKey));
                        }

                        iter = longs.keys();
                        while (iter.hasNext()) {
                            String prefKey = (String) iter.next();
                            mKeyValues.put(prefKey, longs.getLong(prefKey));
                        }

                        iter = strings.keys();
                        while (iter.hasNext()) {
                            String prefKey = (String) iter.next();
                            mKeyValues.put(prefKey, strings.getString(prefKey));
                        }
                        // Values reach the file only here, after all five groups are read. An
                        // exception partway leaves the keys merged so far in the map but not in
                        // the file.
                        save();
                    } else {
                        throw new RuntimeException("Unexpected format " + format);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    throw new RuntimeException("Save data has a syntax error: " + jsonStr, ex);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    throw new RuntimeException("Save data has an invalid number in it: " + jsonStr, ex);
                }
            }
        }
    }

    public synchronized String toJsonString() {
        try {
            JSONObject booleans = new JSONObject();
            JSONObject ints = new JSONObject();
            JSONObject floats = new JSONObject();
            JSONObject longs = new JSONObject();
            JSONObject strings = new JSONObject();

            // Only the five supported types are exported; any other value in the map is left out
            // of the output.
            for (String pref : mKeyValues.keySet()) {
                Object prefValue = mKeyValues.get(pref);

                if (prefValue instanceof Boolean) {
                    booleans.put(pref, prefValue);
                } else if (prefValue instanceof Integer) {
                    ints.put(pref, prefValue);
                } else if (prefValue instanceof Float) {
                    floats.put(pref, ((Float) prefValue).doubleValue()); // Stored as double, read back as float
                } else if (prefValue instanceof Long) {
                    longs.put(pref, prefValue);
                } else if (prefValue instanceof String) {
                    strings.put(pref, prefValue);
                }
            }

            // The shape written here is the one fromJsonString checks, so toBytes output can be
            // read back by fromBytes.
            JSONObject obj = new JSONObject();
            obj.put("version", SERIAL_VERSION);
            obj.put("booleans", booleans);
            obj.put("ints", ints);
            obj.put("floats", floats);
            obj.put("longs", longs);
            obj.put("strings", strings);

            return obj.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", ex);
        }
    }

    /**
     * Compressed binary
     */
    public synchronized byte[] toBytes() {
        try {
            // Callers get either gzipped JSON bytes or a RuntimeException wrapping the
            // IOException, never null from this path.
            return CompressionUtils.gzip(toUncompressedBytes());
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException("IOException converting to bytes", ex);
        }
    }

    /**
     * Despite its name this returns nothing. When the key is missing or holds another type, it
     * writes defaultRes to both the file and the map. For example, a stored Integer 5 is replaced
     * by 10L for getDefaultLong(key, 10L). The other getDefault methods follow the same rule for
     * their own type.
     */
    public synchronized void getDefaultLong(String key, long defaultRes) {
        if (!mKeyValues.containsKey(key) || !(mKeyValues.get(key) instanceof Long)) {
            setLong(key, defaultRes);
        }
    }

    /**
     * Returns def when the key is missing or not a Long, e.g. a stored Integer 5 gives def, not 5.
     */
    public synchronized long getLong(String key, long def) {
        long val = def;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Long) {
                val = (Long) res;
            }
        }
        return val;
    }

    /**
     * Falls back to -1, so a stored -1 and a missing key look the same. getFloat(key) and
     * getInt(key) behave alike, while getBoolean(key) falls back to false and getString(key) to
     * the empty string.
     */
    public synchronized long getLong(String key) {
        long val = -1;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Long) {
                val = (Long) res;
            }
        }
        return val;
    }
    
    public synchronized void getDefaultFloat(String key, float defaultRes) {
        if (!mKeyValues.containsKey(key) || !(mKeyValues.get(key) instanceof Float)) {
            setFloat(key, defaultRes);
        }
    }

    public synchronized float getFloat(String key, float def) {
        float val = def;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Float) {
                val = (Float) res;
            }
        }
        return val;
    }

    public synchronized float getFloat(String key) {
        float val = -1;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Float) {
                val = (Float) res;
            }
        }
        return val;
    }

    /**
     * defaultRes is a resource id, and its boolean is read only when a default must be written;
     * the boolean overload below takes the value itself.
     */
    public synchronized void getDefaultBoolean(String key, int defaultRes) {
        if (!mKeyValues.containsKey(key) || !(mKeyValues.get(key) instanceof Boolean)) {
            boolean defaultValue = ResourceUtils.get().getBoolean(defaultRes);
            setBoolean(key, defaultValue);
        }
    }

    public synchronized void getDefaultBoolean(String key, boolean defaultValue) {
        if (!mKeyValues.containsKey(key) || !(mKeyValues.get(key) instanceof Boolean)) {
            setBoolean(key, defaultValue);
        }
    }

    public synchronized boolean getBoolean(String key, boolean def) {
        boolean val = def;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Boolean) {
                val = (Boolean) res;
            }
        }
        return val;
    }
    
    public synchronized boolean getBoolean(String key) {
        boolean val = false;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Boolean) {
                val = (Boolean) res;
            }
        }
        return val;
    }

    /**
     * defaultRes is a resource id resolved to an integer only when needed; getDefaultRawInt takes
     * the number itself.
     */
    public synchronized void getDefaultInt(String key, int defaultRes) {
        if (!mKeyValues.containsKey(key) || !(mKeyValues.get(key) instanceof Integer)) {
            int defaultValue = ResourceUtils.get().getInteger(defaultRes);
            setInt(key, defaultValue);
        }
    }

    public synchronized void getDefaultRawInt(String key, int defaultValue) {
        if (!mKeyValues.containsKey(key) || !(mKeyValues.get(key) instanceof Integer)) {
            setInt(key, defaultValue);
        }
    }
    
    public synchronized int getInt(String key, int def) {
        int val = def;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Integer) {
                val = (Integer) res;
            }
        }
        return val;
    }

    public synchronized int getInt(String key) {
        int val = -1;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof Integer) {
                val = (Integer) res;
            }
        }
        return val;
    }

    /**
     * defaultRes is a resource id resolved to a string only when the key is missing or not a
     * String.
     */
    public synchronized void getDefaultString(String key, int defaultRes) {
        if (!mKeyValues.containsKey(key) || !(mKeyValues.get(key) instanceof String)) {
            String defaultValue = ResourceUtils.get().getString(defaultRes);
            setString(key, defaultValue);
        }
    }

    public synchronized String getString(String key, String def) {
        String val = def;
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof String) {
                val = (String) res;
            }
        }
        return val;
    }
    
    public synchronized String getString(String key) {
        String val = "";
        if (mKeyValues.containsKey(key)) {
            Object res = mKeyValues.get(key);
            if (res instanceof String) {
                val = (String) res;
            }
        }
        return val;
    }

    ////////////////////////////////////////////////////

    public synchronized void setLong(String key, long value) {
        // Each setter writes the file with apply(), which updates the in-memory preferences at
        // once and writes to disk later. It then updates the map so getters see the new value
        // right away.
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
        mKeyValues.put(key, value);
    }
    
    public synchronized void setFloat(String key, float value) {
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
        mKeyValues.put(key, value);
    }

    public synchronized void setBoolean(String key, boolean value) {
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
        mKeyValues.put(key, value);
    }

    public synchronized void setInt(String key, int value) {
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
        mKeyValues.put(key, value);
    }

    public synchronized void setString(String key, String value) {
        SharedPreferences preferences = getPrefs();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
        // A null value removes the stored key; in the map it is no String, so getters give their
        // default and export skips it.
        mKeyValues.put(key, value);
    }

    ////////////////////////////////////////////////////

    public synchronized int parseIntSafely(String content, int defaultNumber) {
        // Returns defaultNumber for null or for text Integer.parseInt rejects. For example, "12"
        // gives 12, but " 12", "12a" and "3000000000" give the default, since nothing is trimmed
        // and the value must fit an int.
        if (content != null) {
            int value;
            try {
                value = Integer.parseInt(content);
            } catch (NumberFormatException ex) {
                value = defaultNumber;
            }
            return value;
        }
        return defaultNumber;
    }

    ////////////////////////////////////////////////////

    public synchronized long getAdMobTime() {
        // Gives 0 only when the key is missing or not a Long, which load() prevents at each reload
        // by writing the current time.
        return getLong(ADMOB_LAST_SHOWN_TIME_KEY, 0);
    }

    public synchronized void setAdMobTime() {
        setLong(ADMOB_LAST_SHOWN_TIME_KEY, System.currentTimeMillis());
    }

    public synchronized boolean getAdMobDialogShown() {
        // Reads the flag for the running build's version code only; flags stored for other builds
        // stay in the file but are not consulted.
        return getBoolean(ADMOB_DIALOG_SHOWN_KEY + BuildConfigHelper.VERSION_CODE, false);
    }

    public synchronized void setAdMobDialogShown() {
        setBoolean(ADMOB_DIALOG_SHOWN_KEY + BuildConfigHelper.VERSION_CODE, true);
    }
    ////////////////////////////////////////////////////
}
