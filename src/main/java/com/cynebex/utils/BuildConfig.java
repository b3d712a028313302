package com.cynebex.utils;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 15060822;
    public static final String VERSION_NAME = "";
    public static final String BUILD_TYPE = "release";
    public static final String APP_DISPLAY_NAME = "Ringtone Picker";
    public static final String APPLICATION_ID = "com.cynebex.utils";
    public static final String FLAVOR = "com.cynebex.ringtonepicker";
    public static final String APP_PACKAGE_NAME = "com.cynebex.ringtonepicker";
    public static final String ONE_SIGNAL_APP_ID = "YOUR_ONE_SIGNAL_APP_ID";
    public static final String ONE_SIGNAL_PROJECT_ID = "YOUR_ONE_SIGNAL_PROJECT_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
}
