package com.cynebex.utils.interfaces;

/**
 * Marker interface for activities that can display a full screen ad.
 */
public interface AdMobInterface {
}
