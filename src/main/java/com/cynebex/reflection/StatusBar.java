package com.cynebex.reflection;

import com.cynebex.utils.ResourceUtils;

public final class StatusBar {
    /**
     * The framework's status bar height in pixels, or 0 where the dimen is not found.
     */
    public static int getStatusBarHeight() {
        int resourceId = ResourceUtils.getResourceId("android:dimen/status_bar_height");
        return resourceId > 0 ? ResourceUtils.getDimensionPixelSize(resourceId) : 0;
    }
}
