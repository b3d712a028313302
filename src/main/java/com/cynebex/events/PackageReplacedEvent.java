package com.cynebex.events;

/**
 * Sent when a package is replaced
 */
public class PackageReplacedEvent {
    public String packageName;

    /**
     * Name of the replaced package, stored as passed without any checks.
     */
    public PackageReplacedEvent(String packageName) {
        this.packageName = packageName;
    }
}
