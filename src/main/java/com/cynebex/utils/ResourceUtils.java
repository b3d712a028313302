/*
 * Static helpers that read the app's resources through the Resources returned by
 * AwesomeApplication.get(), plus a few reflection-based lookups. getApplicationIcon keeps the icon
 * behind a SoftReference, so it is loaded again only after the collector clears it.
 * getResourceId(String) splits a "package:type/name" string and hands the pieces to
 * getResourceId(String, String), which reads a static field of an R class by reflection. If that
 * fails for a framework package, it falls back to the system resources. forceOverflowMenu writes a
 * private ViewConfiguration field by reflection, and the remaining methods are thin wrappers over
 * Resources lookups.
 */
package com.cynebex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.ViewConfiguration;

import com.cynebex.utils.helpers.BuildConfigHelper;
import com.cynebex.utils.helpers.PackageHelper;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ResourceUtils {
    /**
     * For each name here, the R class of that package is "com.<name>.internal". A name in this set
     * also qualifies for the system-resource fallback.
     */
    private static final Set<String> FRAMEWORK_PACKAGES = new HashSet<>(Arrays.asList("android", "miui"));

    public static Resources get() {
        return AwesomeApplication.get().getResources();
    }

    /**
     * Null before the first call. A failed lookup stores a reference to null, so get() returns
     * null and the next call tries again.
     */
    @Nullable
    private static SoftReference<Drawable> sApplicationIcon;

    @Nullable
    public static Drawable getApplicationIcon() {
        // Reloads the icon on the first call, and again whenever the collector has cleared the
        // soft reference or an earlier attempt failed.
        if (sApplicationIcon == null || sApplicationIcon.get() == null) {
            try {
                Drawable icon = PackageHelper.get().getApplicationIcon(BuildConfigHelper.PACKAGE_NAME);
                sApplicationIcon = new SoftReference<>(icon);
            } catch (Exception e) {
                sApplicationIcon = new SoftReference<>(null);
            }
        }

        return sApplicationIcon.get();
    }

    // Resolves a name of the form "package:type/name", falling back to the system resources for framework packages
    public static int getResourceId(String name) {
        // The input must contain ":" and "/", or indexing the split arrays throws
        // ArrayIndexOutOfBoundsException. For example, "android:drawable/ic_x" reads field ic_x of
        // class com.android.internal.R$drawable. "com.android.internal:string/y" keeps that same
        // class but sets resourcePackage to "android" for the fallback. "com.example:id/z" reads
        // com.example.R$id and has no fallback.
        String[] seperated = name.split(":");
        String[] seperated2 = seperated[1].split("/");

        String resourcePackage = seperated[0];
        String resourceInternalPackage = resourcePackage;

        for (String packageName : FRAMEWORK_PACKAGES) {
            if (resourcePackage.equals(packageName)) {
                resourceInternalPackage = "com." + packageName + ".internal";
            } else if (resourcePackage.equals("com." + packageName + ".internal")) {
                resourcePackage = packageName;
            }
        }

        String resourceType = seperated2[0];
        String resourceName = seperated2[1];

        int resourceId = getResourceId(resourceName, resourceInternalPackage + ".R$" + resourceType);
        // The system getIdentifier lookup runs only when reflection returned -1 and the package is
        // "android" or "miui", after the mapping above. It may itself return 0 if nothing matches.
        if (resourceId == -1 && FRAMEWORK_PACKAGES.contains(resourcePackage)) {
            resourceId = Resources.getSystem().getIdentifier(resourceName, resourceType, resourcePackage);
        }

        return resourceId;
    }

    // Reads the static id field from the given R class, -1 if it can't be found
    public static int getResourceId(String name, String className) {
        Class<?> cls;
        Field idField;
        int resourceId = -1;

        try {
            cls = Class.forName(className);
            idField = cls.getDeclaredField(name);
            // Only a static field can be read this way, because the object passed is the Field
            // itself. A missing class, a missing field or a non-int field is logged, and -1 is
            // returned.
            resourceId = idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resourceId;
    }

    // Makes the action bar show the overflow menu even on devices with a hardware menu key
    public static boolean forceOverflowMenu(Context context) {
        // Any reflection failure, such as a missing field or denied access, makes the method
        // return false instead of throwing. True means the field was written.
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);

                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @ColorRes
    public static int getAccentColorId() {
        // Comes from this package's R class. getAccentColor resolves it through getColor.
        return R.color.accent_color;
    }

    public static int getAccentColor() {
        return getColor(getAccentColorId());
    }

    public static int getDarkPrimaryTextColor() {
        return getColor(R.color.text_color_dark_primary);
    }

    public static int getDarkSecondaryTextColor() {
        return getColor(R.color.text_color_dark_secondary);
    }

    public static AssetManager getAssets() {
        return get().getAssets();
    }

    /**
     * Uses the deprecated Resources.getColor(int) on every API level, so no theme is applied to
     * the color.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(@ColorRes int colorResId) {
        return get().getColor(colorResId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableResId) {
        // On API 21 and later, Context.getDrawable resolves the drawable with the application
        // context's theme. Older levels use the deprecated, theme-less Resources.getDrawable.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? AwesomeApplication.get().getDrawable(drawableResId) : get().getDrawable(drawableResId);
    }

    public static int getInteger(@IntegerRes int intResId){
        return get().getInteger(intResId);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenResId){
        return get().getDimensionPixelSize(dimenResId);
    }

    public static String getString(@StringRes int stringResId){
        return get().getString(stringResId);
    }

    public static CharSequence getText(@StringRes int stringResId){
        return get().getText(stringResId);
    }

    public static CharSequence[] getTextArray(@ArrayRes int arrayResId){
        return get().getTextArray(arrayResId);
    }
}
