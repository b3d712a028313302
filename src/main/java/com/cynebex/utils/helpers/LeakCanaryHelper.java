/*
 * Leak-watching entry points whose methods contain no statements, so every call returns
 * immediately.
 */
package com.cynebex.utils.helpers;

public final class LeakCanaryHelper {

    public static void init() {
    }

    public static void watch(Object object) {
    }

    public static void watch(Object object, String refKey) {
    }
}
