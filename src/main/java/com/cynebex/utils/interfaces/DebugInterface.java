package com.cynebex.utils.interfaces;

/**
 * Marker interface that enables debugging on an activity.
 */
public interface DebugInterface {
}
