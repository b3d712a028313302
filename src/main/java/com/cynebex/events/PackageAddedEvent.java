package com.cynebex.events;

/**
 * Sent when a package has been added
 */
public class PackageAddedEvent {
    public String packageName;

    /**
     * Name of the added package, stored as passed without any checks.
     */
    public PackageAddedEvent(String packageName) {
        this.packageName = packageName;
    }
}
