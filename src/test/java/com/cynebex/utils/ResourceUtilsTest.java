/*
 * Checks ResourceUtils against the example application under Robolectric: fixed colour and string
 * lookups, the cached application icon, the status bar dimension, and how getResourceId splits a
 * "package:type/name" string. The icon part clears a private static cache by reflection first, so
 * the lookup goes to the shadow package manager instead of returning a value stored by an earlier
 * call.
 */
package com.cynebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.reflection.StatusBar;
import com.cynebex.utils.helpers.BuildConfigHelper;
import com.cynebex.utils.helpers.PackageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ResourceUtilsTest {
    @Test
    public void resolvesResources() throws Exception {
        assertEquals(0xFFFF4081, ResourceUtils.getAccentColor());
        assertEquals(0xDE000000, ResourceUtils.getDarkPrimaryTextColor());
        assertEquals(0x8A000000, ResourceUtils.getDarkSecondaryTextColor());
        assertEquals("Cynebex Utils", ResourceUtils.getString(R.string.app_name));
        assertTrue(ResourceUtils.forceOverflowMenu(AwesomeApplication.get()));

        // sApplicationIcon is a static cache, so without resetting it to null the assertNull and
        // assertSame below would see whatever an earlier lookup stored.
        Field cachedIcon = ResourceUtils.class.getDeclaredField("sApplicationIcon");
        cachedIcon.setAccessible(true);
        cachedIcon.set(null, null);
        // With the cache empty and no icon registered for the package, the lookup yields null.
        assertNull(ResourceUtils.getApplicationIcon());
        ColorDrawable icon = new ColorDrawable(0xFF00FF00);
        // The package has to exist in the shadow package manager before setApplicationIcon can
        // attach the drawable to it.
        Support.install(BuildConfigHelper.PACKAGE_NAME, false);
        shadowOf(PackageHelper.get()).setApplicationIcon(BuildConfigHelper.PACKAGE_NAME, icon);
        assertSame(icon, ResourceUtils.getApplicationIcon());

        // The height StatusBar reports must equal the framework dimension read through
        // ResourceUtils, and must be positive.
        int statusBar = ResourceUtils.getResourceId("android:dimen/status_bar_height");
        assertEquals(ResourceUtils.getDimensionPixelSize(statusBar), StatusBar.getStatusBarHeight());
        assertTrue(StatusBar.getStatusBarHeight() > 0);
    }

    @Test
    public void getResourceIdParsesPackageTypeAndName() {
        assertEquals(R.string.app_name, ResourceUtils.getResourceId("com.cynebex.utils:string/app_name"));
        assertEquals(android.R.string.ok, ResourceUtils.getResourceId("android:string/ok"));
        // The com.android.internal prefix resolves to the same id as android, so both names give
        // android.R.string.ok.
        assertEquals(android.R.string.ok, ResourceUtils.getResourceId("com.android.internal:string/ok"));
        // Reflection answers -1; for a framework package the system lookup then answers 0.
        assertEquals(-1, ResourceUtils.getResourceId("com.cynebex.utils:string/missing"));
        assertEquals(0, ResourceUtils.getResourceId("android:string/missing_here"));
        try {
            ResourceUtils.getResourceId("string/app_name");
            throw new AssertionError("a name without a package was accepted");
        } catch (ArrayIndexOutOfBoundsException expected) {
            // The name must hold ':' and '/'.
        }
    }
}
