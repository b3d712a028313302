/*
 * Copies the generated build constants into public static finals, so other code reads the debug
 * flag, version code and ids from one class.
 */
package com.cynebex.utils.helpers;

import com.cynebex.utils.BuildConfig;

public final class BuildConfigHelper {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final int VERSION_CODE = BuildConfig.VERSION_CODE;
    public static final String APPLICATION_ID = BuildConfig.APPLICATION_ID;
    public static final String PACKAGE_NAME = BuildConfig.APP_PACKAGE_NAME;
}
