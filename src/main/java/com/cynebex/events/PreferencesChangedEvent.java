/*
 * Event holding two strings, preferencesKey and prefKey; the constructor takes them in that order.
 */
package com.cynebex.events;

public class PreferencesChangedEvent {
    public String preferencesKey;
    public String prefKey;

    public PreferencesChangedEvent(String preferencesKey, String prefKey) {
        this.prefKey = prefKey;
        this.preferencesKey = preferencesKey;
    }
}
