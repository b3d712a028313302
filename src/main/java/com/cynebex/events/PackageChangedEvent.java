package com.cynebex.events;

/**
 * Sent when a package is changed
 */
public class PackageChangedEvent {
    public String packageName;

    /**
     * Name of the changed package, stored as passed without any checks.
     */
    public PackageChangedEvent(String packageName) {
        this.packageName = packageName;
    }
}
