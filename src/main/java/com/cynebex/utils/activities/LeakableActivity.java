package com.cynebex.utils.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.helpers.ActivityHelper;

/**
 * Activity that finishes as soon as it is created while keeping a static
 * reference to the first instance ever constructed.
 */
public class LeakableActivity extends Activity {
    @Nullable
    private static Activity sActivity;

    /**
     * Only the first constructed instance is kept in {@link #sActivity}.
     */
    public LeakableActivity() {
        // Only the first instance is stored, and the field is never cleared. get() keeps returning
        // it after that instance finishes.
        if (sActivity == null) {
            sActivity = this;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The activity exists only to be constructed, so it closes at once.
        finish();
    }

    public static void init() {
        // get() stays null until the framework constructs the started activity.
        if (sActivity == null) {
            Intent i = new Intent(AwesomeApplication.get(), LeakableActivity.class);
            ActivityHelper.startActivity(i);
        }
    }

    @Nullable
    public static Activity get() {
        return sActivity;
    }
}
