/*
 * Shows a crash alert as soon as this activity is created, then ends the app once the user leaves
 * it. The message and button text come from platform string resources when they are found, and
 * from the app's fallbacks otherwise. The message is formatted with the application name. Pressing
 * the button or dismissing the dialog both call die(), which finishes the activity and, 500 ms
 * later on mHandler, calls ProcessHelper.killMe().
 */
package com.cynebex.crashlytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.cynebex.utils.R;
import com.cynebex.utils.ResourceUtils;
import com.cynebex.utils.helpers.PackageHelper;
import com.cynebex.utils.helpers.ProcessHelper;

public class CrashDialog extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    AlertDialog mDialog;
    Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // A result of zero or less means the platform resource was not found, so the app's own
        // string is used instead.
        int messageId = ResourceUtils.getResourceId("android:string/aerr_application");
        if (messageId <= 0) {
            messageId = R.string.crash_fallback_message;
        }
        
        //noinspection ResourceType
        dialogBuilder.setMessage(getString(messageId, PackageHelper.getApplicationName()));

        int buttonId = ResourceUtils.getResourceId("android:string/force_close");
        if (buttonId <= 0) {
            buttonId = R.string.crash_fallback_button;
        }
        
        dialogBuilder.setPositiveButton(buttonId, this);
        mDialog = dialogBuilder.create();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(this);
    
        // The dialog must be shown before getButton is called, because getButton gives null until
        // the buttons exist.
        mDialog.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Button button = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(ResourceUtils.getAccentColor());
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        die();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        die();
    }

    private void die() {
        finish();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessHelper.killMe();
            }
        } , 500);
    }
}
