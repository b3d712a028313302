package com.cynebex.utils.interfaces;

/**
 * Marker interface for objects that hold a banner ad.
 */
public interface AdMobBannerInterface {
}
