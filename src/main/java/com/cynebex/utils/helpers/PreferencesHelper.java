/*
 * Gives static access to the base preferences provider owned by the application object.
 */
package com.cynebex.utils.helpers;

import com.cynebex.preferences.BasePreferencesProvider;
import com.cynebex.utils.AwesomeApplication;

/**
 * Shared preferences utilities
 *
 */
@SuppressWarnings("unused")
public final class PreferencesHelper 
{
    public static BasePreferencesProvider getBasePrefs() {
        return AwesomeApplication.get().getBasePrefs();
    }
}
