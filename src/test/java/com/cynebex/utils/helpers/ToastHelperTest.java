/*
 * Checks that ToastHelper shows toasts through a custom view holding the message text and the app
 * icon, uses short and long durations, cancels the earlier toast when a new one is shown, and
 * shows nothing for a debug toast in this build.
 */
package com.cynebex.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.R;
import com.cynebex.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ToastHelperTest {
    @Test
    public void toastsShowTheMessageWithTheAppIcon() {
        // The package is installed and given a solid green icon so
        // ResourceUtils.getApplicationIcon returns a known, non-null drawable.
        Support.install(BuildConfigHelper.PACKAGE_NAME, false);
        shadowOf(PackageHelper.get()).setApplicationIcon(BuildConfigHelper.PACKAGE_NAME, new ColorDrawable(0xFF00FF00));

        ToastHelper.shortToast("hello");
        Toast first = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, first.getDuration());
        assertEquals("hello", ((TextView) first.getView().findViewById(android.R.id.message)).getText().toString());
        assertNotNull(ResourceUtils.getApplicationIcon());
        // assertSame requires the toast's image view to hold the very drawable instance returned
        // by ResourceUtils, not an equal copy.
        assertSame(ResourceUtils.getApplicationIcon(), ((ImageView) first.getView().findViewById(R.id.toastImage)).getDrawable());

        ToastHelper.longToast(R.string.app_name);
        Toast second = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, second.getDuration());
        // The string resource id is resolved to the app name before it is shown.
        assertEquals("Cynebex Utils", ((TextView) second.getView().findViewById(android.R.id.message)).getText().toString());
        // Showing the second toast cancelled the first one.
        assertTrue(shadowOf(first).isCancelled());

        // Release builds show no debug toast.
        ToastHelper.debugToast("debug");
        // The count stays at the two toasts above, so debugToast showed nothing.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
