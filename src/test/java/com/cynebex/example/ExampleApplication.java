/*
 * Plugs the example into AwesomeApplication: it declares no services and supplies an
 * ExamplePreferences provider, which stores its values in the preferences file named
 * example_preferences.
 */
package com.cynebex.example;

import com.cynebex.preferences.BasePreferencesProvider;
import com.cynebex.utils.AwesomeApplication;

import java.util.ArrayList;

/**
 * The app's part of the library: its services and its settings.
 */
public class ExampleApplication extends AwesomeApplication {
    @Override
    public ArrayList<Class> getServices() {
        return new ArrayList<>();
    }

    @Override
    protected BasePreferencesProvider getSettingsProvider() {
        return new ExamplePreferences();
    }

    public static class ExamplePreferences extends BasePreferencesProvider {
        public static final String SORT_ORDER = "sort_order";

        public ExamplePreferences() {
            // The name passed here is the file the tests open directly with getSharedPreferences.
            super("example_preferences");
        }

        @Override
        protected void loadDefaults() {
            // Stores 1 for sort_order unless an int is already there; AwesomeApplicationTest
            // expects 1 after a fresh start.
            getDefaultRawInt(SORT_ORDER, 1);
        }
    }
}
