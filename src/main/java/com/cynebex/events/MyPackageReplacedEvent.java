package com.cynebex.events;

/**
 * Sent when our app is replaced
 */
public class MyPackageReplacedEvent {}
