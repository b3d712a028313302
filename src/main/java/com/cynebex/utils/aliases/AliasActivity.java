/*
 * An activity that finishes itself as soon as it is paused, with helpers for disabling a component
 * of this package and for starting another installed package's launcher activity. launchPaidIntent
 * only reports whether that launch worked, while launchFreeIntent falls back to
 * PlayStoreUtils.launchPlayStore for the same package.
 */
package com.cynebex.utils.aliases;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cynebex.utils.PlayStoreUtils;

public class AliasActivity extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    protected void onPause() {
        // Finishing on every pause keeps this activity from staying in the back stack once the
        // user leaves it.
        finish();
        super.onPause();
    }

    /**
     * DONT_KILL_APP lets the running process carry on after the component is disabled; the setting
     * persists until it is changed again.
     */
    public void disableSelf(Class newClass) {
        ComponentName component = new ComponentName(this, newClass);

        getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns true only when a launch intent exists and startActivity does not throw; any
     * exception is swallowed and yields false.
     */
    public boolean launchPaidIntent(String oldPackage) {
        boolean launchedApp = false;
        PackageManager manager = getPackageManager();

        try {
            Intent intent = manager.getLaunchIntentForPackage(oldPackage);
            if (intent != null) {

                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK starts the target in its own task rather than in this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                launchedApp = true;
            }
        }
        catch (Exception e) {
        }
        return launchedApp;
    }

    /**
     * A null launch intent and any thrown exception both lead to the same store fallback, so the
     * caller gets no result to check.
     */
    public void launchFreeIntent(String oldPackage) {
        PackageManager manager = getPackageManager();

        try {
            Intent intent = manager.getLaunchIntentForPackage(oldPackage);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else {
                PlayStoreUtils.launchPlayStore(oldPackage);
            }
        }
        catch (Exception e) {
            PlayStoreUtils.launchPlayStore(oldPackage);
        }

    }
}
