/*
 * Event type with no fields; only its class carries meaning.
 */
package com.cynebex.events;

public class RefreshMediaSessionEvent {}
