package com.cynebex.utils.interfaces;

import android.content.SharedPreferences;

/**
 * Applied to fragments so that the activity can communicate with them.
 */
public interface FragmentInterface {
    /**
     * Called by the activity; fragments never invoke these themselves.
     */
    void animateMenu(float alpha);
    void sharedPreferencesChanged(SharedPreferences sharedPreferences, String key);
    void fragmentPause();
    void fragmentResume();
}
