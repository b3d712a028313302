package com.cynebex.events;

/**
 * Sent when a package is removed
 */
public class PackageRemovedEvent {
    public String packageName;

    /**
     * Name of the removed package, stored as passed without any checks.
     */
    public PackageRemovedEvent(String packageName) {
        this.packageName = packageName;
    }
}
