/*
 * Reads and writes values in the platform's secure, system and global settings tables through the
 * application's content resolver. A read takes one colon-separated spec holding the store, the
 * setting name and a fallback. A write takes either separate arguments or one pipe-separated spec,
 * and the string form is parsed into a typed value before it goes to the matching typed put
 * method. Every method picks the store by name in the same way, and "global" is only used above
 * JELLY_BEAN; otherwise the request counts as an unknown store.
 */
package com.cynebex.utils.providers;

import android.content.ContentResolver;
import android.os.Build;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.Log;

/**
 * Used for getting and setting values in the Android settings provider.
 */
@SuppressWarnings({"NullableProblems", "QuestionableName"})
public class Settings {
    /**
     * Get an int from a settings provider by string of format:
     * secure|system|global:SETTING_NAME:DEFAULT_VALUE
     *
     * @param id Settings id string to get.
     * @return Int found, the given default value, or -1 if the string is invalid.
     */
    public static int getIntSetting(String id) {
        // -1 is returned only when the spec is malformed or its fallback is not an integer; once
        // the fallback parses, it replaces this value.
        int returnValue = -1;
        // Java's split drops trailing empty parts, so "secure:foo:" yields two parts and is
        // rejected, and a fallback that contains a colon yields more than three.
        String[] seperated = id.split(":");

        if(seperated.length != 3) {
            Log.debug("Invalid string given: " + id);
        } else {
            String provider = seperated[0];
            String name = seperated[1];

            try {
                // The fallback is parsed before any lookup, so "system:foo:5" returns 5 when foo
                // is not defined or is not a valid integer.
                returnValue = Integer.parseInt(seperated[2]);
            } catch (NumberFormatException e) {
                Log.debug("Number format exception");
                return returnValue;
            }

            if(provider.equals("secure")) {
                returnValue = android.provider.Settings.Secure.getInt(resolver(), name, returnValue);
            } else if(provider.equals("system")) {
                returnValue = android.provider.Settings.System.getInt(resolver(), name, returnValue);
            } else if(provider.equals("global") && (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
                returnValue = android.provider.Settings.Global.getInt(resolver(), name, returnValue);
            } else {
                // An unknown store, or "global" at JELLY_BEAN or below, returns the parsed
                // fallback without reading anything.
                Log.debug("Invalid settings type");
            }
        }

        return returnValue;
    }

    /**
     * Retrieve a settings value by string of format:
     * secure|system|global:SETTING_NAME:DEFAULT_VALUE
     *
     * @param id String of settings to split.
     * @return Retrieved setting.
     */
    public static String getStringSetting(String id) {
        // null is returned only for a malformed spec; every well-formed spec ends with either a
        // stored value or its fallback.
        String returnValue = null;
        String[] seperated = id.split(":");

        if(seperated.length != 3) {
            Log.debug("Invalid string given: " + id);
        } else {
            String provider = seperated[0];
            String name = seperated[1];
            String defaultValue = seperated[2];

            if(provider.equals("secure")) {
                returnValue = android.provider.Settings.Secure.getString(resolver(), name);
            } else if(provider.equals("system")) {
                returnValue = android.provider.Settings.System.getString(resolver(), name);
            } else if(provider.equals("global") && (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
                returnValue = android.provider.Settings.Global.getString(resolver(), name);
            } else {
                Log.debug("Invalid settings type " + provider);
            }

            // An unset value, an empty value or an unknown store all fall back to the third part,
            // so "secure:foo:abc" returns "abc" when foo is missing.
            if((returnValue == null) || (returnValue.equals(""))) returnValue = defaultValue;
        }

        return returnValue;
    }

    // true means the store name matched and the platform put was called; the boolean that the
    // platform call returns is not consulted.
    public static boolean putFloatSetting(String store, String attribute, float value) {
        if(store.equals("secure")) {
            android.provider.Settings.Secure.putFloat(resolver(), attribute, value);
        } else if(store.equals("system")) {
            android.provider.Settings.System.putFloat(resolver(), attribute, value);
        } else if(store.equals("global") && (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
            android.provider.Settings.Global.putFloat(resolver(), attribute, value);
        } else {
            Log.debug("Invalid settings store " + store);
            return false;
        }

        return true;
    }

    public static boolean putIntSetting(String store, String attribute, int value) {
        if(store.equals("secure")) {
            android.provider.Settings.Secure.putInt(resolver(), attribute, value);
        } else if(store.equals("system")) {
            android.provider.Settings.System.putInt(resolver(), attribute, value);
        } else if(store.equals("global") && (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
            android.provider.Settings.Global.putInt(resolver(), attribute, value);
        } else {
            Log.debug("Invalid settings store " + store);
            return false;
        }

        return true;
    }

    public static boolean putLongSetting(String store, String attribute, long value) {
        if(store.equals("secure")) {
            android.provider.Settings.Secure.putLong(resolver(), attribute, value);
        } else if(store.equals("system")) {
            android.provider.Settings.System.putLong(resolver(), attribute, value);
        } else if(store.equals("global") && (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
            android.provider.Settings.Global.putLong(resolver(), attribute, value);
        } else {
            Log.debug("Invalid settings store " + store);
            return false;
        }

        return true;
    }

    // A null value is passed straight to the platform putString, because this method has no
    // non-empty check like the one in putSetting.
    public static boolean putStringSetting(String store, String attribute, String value) {
        if(store.equals("secure")) {
            android.provider.Settings.Secure.putString(resolver(), attribute, value);
        } else if(store.equals("system")) {
            android.provider.Settings.System.putString(resolver(), attribute, value);
        } else if(store.equals("global") && (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
            android.provider.Settings.Global.putString(resolver(), attribute, value);
        } else {
            Log.debug("Invalid settings store " + store);
            return false;
        }

        return true;
    }

    // Expects exactly four pipe-separated parts, store|attribute|value|type; for example,
    // "system|foo|5|int" stores the integer 5 under foo.
    public static boolean putSetting(String set) {
        boolean returnValue = false;
        // The pipe is escaped because split takes a regular expression, and a bare pipe would
        // split between every character.
        String[] split = set.split("\\|");

        // Trailing empty parts are dropped by split, so an empty type such as "system|foo|5|"
        // gives three parts and is rejected.
        if(split.length == 4) {
            String store = split[0];
            String attribute = split[1];
            String value = split[2];
            String type = split[3];

            returnValue = putSetting(store, attribute, value, type);
        } else {
            Log.debug("Invalid settings string " + set);
        }

        return returnValue;
    }

    // All four strings must be non-empty. The type picks the parser, and a value that fails to
    // parse is logged and returns false without writing.
    public static boolean putSetting(String store, String attribute, String raw, String type) {
        boolean returnValue = false;

        if(!attribute.isEmpty() && !raw.isEmpty() && !type.isEmpty() && !store.isEmpty()) {
            // Type names are case-sensitive, so "Int" reaches the default branch and returns
            // false.
            switch (type) {
                case "int":
                    try {
                        int value = Integer.parseInt(raw);
                        returnValue = putIntSetting(store, attribute, value);
                    } catch (NumberFormatException e) {
                        Log.debug("NumberFormatException for integer - " + raw);
                    }
                    break;

                case "float":
                    try {
                        float value = Float.parseFloat(raw);
                        returnValue = putFloatSetting(store, attribute, value);
                    } catch (NumberFormatException e) {
                        Log.debug("NumberFormatException for float - " + raw);
                    }
                    break;

                case "long":
                    try {
                        long value = Long.parseLong(raw);
                        returnValue = putLongSetting(store, attribute, value);
                    } catch (NumberFormatException e) {
                        Log.debug("NumberFormatException for long - " + raw);
                    }
                    break;

                case "string":
                    returnValue = putStringSetting(store, attribute, raw);
                    break;

                default:
                    Log.debug("Invalid settings type " + type);
            }
        } else {
            Log.debug("Invalid settings strings WTF");
        }

        return returnValue;
    }

    // Looks up the application singleton on every call instead of caching the resolver.
    private static ContentResolver resolver() {
        AwesomeApplication app = AwesomeApplication.get();
        return app.getContentResolver();
    }
}
