/*
 * Shows toasts with a custom layout containing the app icon and a message, positioned centred near
 * the bottom. The sToast field keeps the last toast so each new one cancels it first, leaving at
 * most one on screen. The int overloads resolve string resources before delegating to the String
 * version.
 */
package com.cynebex.utils.helpers;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.R;
import com.cynebex.utils.ResourceUtils;

/**
 * {@link Toast} utilities
 *
 */
@SuppressWarnings("unused")
public final class ToastHelper {

    /**
     * The most recently shown toast, kept so the next call can cancel it.
     */
    private static Toast sToast;

    public static void debugToast(String message) {
        // Debug toasts are long and appear only in DEBUG builds.
        if (BuildConfigHelper.DEBUG) {
            toast(message, true);
        }
    }

    public static void shortToast(int message) {
        toast(message, false);
    }

    public static void longToast(int message) {
        toast(message, true);
    }

    public static void shortToast(String message) {
        toast(message, false);
    }

    public static void longToast(String message) {
        toast(message, true);
    }

    private static void toast(int message, boolean isLong) {
        toast(ResourceUtils.getString(message), isLong);
    }

    private static void toast(String message, boolean isLong) {
        // Cancelling means rapid calls replace the visible toast instead of queuing behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        View layout = ServiceHelper.getGlobalLayoutInflater().inflate(R.layout.toast_layout, null);
        // setElevation exists only from Lollipop (API 21) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(10);
        }
        TextView text = (TextView) layout.findViewById(android.R.id.message);
        ImageView toastImage = (ImageView) layout.findViewById(R.id.toastImage);
        toastImage.setImageDrawable(ResourceUtils.getApplicationIcon());
        text.setText(message);
        // The pixel offset upward from the bottom edge, combined with bottom and horizontal-centre
        // gravity.
        final int yPosition = ResourceUtils.getDimensionPixelSize(R.dimen.toast_bottom_padding);
        sToast = new Toast(AwesomeApplication.get());
        sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yPosition);
        sToast.setDuration((isLong) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast.setView(layout);
        sToast.show();
    }
}
