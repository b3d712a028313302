/*
 * Exercises ServiceHelper and ProcessHelper under Robolectric, reading results back from the
 * shadow application, which records started and stopped service intents in queues that are drained
 * one entry per call. Service starts are asserted before and after Support.idle, so the tests pin
 * down that starts run later on the main looper while stops are recorded at once. Process names
 * are faked through Support.setProcessName, and tearDown clears the fake so no test hands a name
 * to the next. Force-stop is judged by the exit status it produces and by which pids the shadow
 * process records as killed.
 */
package com.cynebex.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.widget.TextView;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.R;
import com.onesignal.GcmIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ServicesAndProcessesTest {
    /**
     * Each getNextStartedService or getNextStoppedService call removes the oldest recorded intent
     * and returns null when none is left, so every assertion below consumes one entry.
     */
    private final ShadowApplication mApp = shadowOf(AwesomeApplication.get());
    /**
     * Targets the stub GcmIntentService and is compared with equals against the recorded intents.
     */
    private final Intent mService = new Intent(AwesomeApplication.get(), GcmIntentService.class);

    @After
    public void tearDown() throws Exception {
        // Passing null drops the fake name so ProcessHelper looks the name up for real again,
        // which processNames relies on at its end.
        Support.setProcessName(null);
    }

    @Test
    public void servicesStartLaterAndStopAtOnce() {
        assertTrue(ServiceHelper.getService(Context.AUDIO_SERVICE) instanceof AudioManager);
        TextView message = (TextView) ServiceHelper.inflate(R.layout.toast_layout, null, false).findViewById(android.R.id.message);
        // The message view inflated from toast_layout is expected to have opaque white text.
        assertEquals(0xFFFFFFFF, message.getCurrentTextColor());

        ServiceHelper.startService(mService);
        // Nothing is recorded yet because the start is posted, not run; only Support.idle lets it
        // through.
        assertNull(mApp.getNextStartedService());
        Support.idle();
        assertEquals(mService, mApp.getNextStartedService());

        ServiceHelper.restartService(mService);
        // A restart stops the service at once and queues the new start, which appears only after
        // the next idle.
        assertEquals(mService, mApp.getNextStoppedService());
        Support.idle();
        assertEquals(mService, mApp.getNextStartedService());

        ServiceHelper.stopService(mService);
        assertEquals(mService, mApp.getNextStoppedService());
        Support.idle();
        // Stopping leaves no start behind, so the queue is still empty after idling.
        assertNull(mApp.getNextStartedService());
    }

    @Test
    @Config(application = ServicesApplication.class)
    public void stopAllServicesStopsEachListedService() {
        ServiceHelper.stopAllServices();
        // Only the component is compared, so any other fields of the stopped intent do not matter.
        assertEquals(mService.getComponent(), mApp.getNextStoppedService().getComponent());
    }

    @Test
    public void processNames() throws Exception {
        Support.awaitAppStart();
        assertEquals("com.cynebex.utils", ProcessHelper.getProcessName());
        assertEquals("com.cynebex.utils", ProcessHelper.getSimpleProcessName());
        assertFalse(ProcessHelper.isAltProcess());
        // A name with a colon suffix after the package counts as an alternate process.
        assertTrue(ProcessHelper.isAltProcess("com.cynebex.utils:remote"));

        Support.setProcessName("com.cynebex.utils:leakcanary");
        // The simple name is the part after the colon; the main process has no suffix and keeps
        // the full package name.
        assertEquals("leakcanary", ProcessHelper.getSimpleProcessName());
        assertTrue(ProcessHelper.isLeakCanaryProcess());
        assertFalse(ProcessHelper.isCrashlyticsProcess());

        // No running process has this pid: an invalid alternate name.
        shadowOf(ServiceHelper.getActivityManager()).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.cynebex.utils", 77, null)));
        // With the fake name cleared, the lookup runs against the single running process at pid
        // 77; since this process has another pid, the helper reports the package plus ":invalid".
        Support.setProcessName(null);
        assertEquals("com.cynebex.utils:invalid", ProcessHelper.getProcessName());
    }

    @Test
    public void forceStopKillsTheOtherProcessesThenThisOne() throws Exception {
        Support.awaitAppStart();
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo("com.cynebex.utils:remote", 77, null);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.other", 88, null);
        shadowOf(ServiceHelper.getActivityManager()).setProcesses(Arrays.asList(remote, other));
        // Support.exitStatus runs the block and returns the status it exits with; forceStopPackage
        // is expected to exit with 10.
        assertEquals(10, Support.exitStatus(new Runnable() {
            @Override public void run() {
                ProcessHelper.forceStopPackage();
            }
        }));
        // The remote process of the same package is killed, the process of another package at pid
        // 88 is left alone, and this process's own pid is killed as well.
        assertTrue(ShadowProcess.wasKilled(77));
        assertFalse(ShadowProcess.wasKilled(88));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Supplies a one-element service list to getServices, giving stopAllServices a known target.
     */
    public static class ServicesApplication extends ExampleApplication {
        @Override
        public ArrayList<Class> getServices() {
            return new ArrayList<Class>(Arrays.asList(GcmIntentService.class));
        }
    }
}
