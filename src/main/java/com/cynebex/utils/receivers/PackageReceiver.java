/*
 * Turns package added, changed, removed and replaced broadcasts into events posted on the app's
 * bus, with one event class per action. The broadcast for this app's own update is posted without
 * a package name. Every other action needs a non-empty name from the intent's data URI, or nothing
 * is posted.
 */
package com.cynebex.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynebex.events.MyPackageReplacedEvent;
import com.cynebex.events.PackageAddedEvent;
import com.cynebex.events.PackageChangedEvent;
import com.cynebex.events.PackageRemovedEvent;
import com.cynebex.events.PackageReplacedEvent;
import com.cynebex.utils.Log;
import com.cynebex.utils.helpers.BusHelper;

public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first because the event for this broadcast needs no package name from the data
        // URI.
        if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            Log.debug("My package replaced received");
            BusHelper.post(new MyPackageReplacedEvent());

        } else {
            // Package broadcasts carry a URI such as "package:com.example.app", whose
            // scheme-specific part is "com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();

            if ((packageName != null) && (packageName.length() != 0)) {
                // Actions not matched below fall through without posting or logging.
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    Log.debug("Package added received: " + packageName);
                    BusHelper.post(new PackageAddedEvent(packageName));

                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
                    Log.debug("Package changed received: " + packageName);
                    BusHelper.post(new PackageChangedEvent(packageName));

                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    Log.debug("Package removed received: " + packageName);
                    BusHelper.post(new PackageRemovedEvent(packageName));

                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
                    Log.debug("Package replaced received: " + packageName);
                    BusHelper.post(new PackageReplacedEvent(packageName));
                }
            }
        }
    }
}
