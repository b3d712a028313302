/*
 * Robolectric tests of the crash path. Calling the default uncaught-exception handler must exit
 * with status 10 and kill the process, and it must start CrashDialog unless the process is the
 * crashlytics one. The dialog must show the app name and an accent-coloured button that finishes
 * the activity.
 */
package com.cynebex.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class CrashTest {
    @Before
    public void setUp() throws Exception {
        // Waits for the app start's background work and clears the activities it started, so any
        // activity started later comes from the crash.
        Support.awaitAppStart();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the cached process name, so a name set by one test does not carry into the next.
        Support.setProcessName(null);
    }

    private int crash() {
        return Support.exitStatus(new Runnable() {
            @Override public void run() {
                // Calls the installed handler directly instead of throwing, so the test thread
                // survives and Support.exitStatus traps the System.exit the handler makes.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            }
        });
    }

    @Test
    public void uncaughtExceptionShowsTheDialogAndEndsTheProcess() {
        assertEquals(10, crash());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent dialog = shadowOf(AwesomeApplication.get()).getNextStartedActivity();
        assertEquals(CrashDialog.class.getName(), dialog.getComponent().getClassName());
    }

    @Test
    public void noDialogFromTheCrashlyticsProcess() throws Exception {
        // Under this process name the handler still exits with 10 but starts no activity.
        Support.setProcessName("com.cynebex.utils:crashlytics");
        assertEquals(10, crash());
        assertNull(shadowOf(AwesomeApplication.get()).getNextStartedActivity());
    }

    @Test
    public void dialogNamesTheAppAndItsButtonHasTheAccentColour() {
        CrashDialog activity = Robolectric.buildActivity(CrashDialog.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Cynebex Utils"));
        // The positive button's text colour must equal the theme's accent colour.
        assertEquals(ResourceUtils.getAccentColor(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());

        // Clicking the positive button must finish the activity.
        activity.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
