/*
 * Posts an event to the application's shared event bus.
 */
package com.cynebex.utils.helpers;

import com.cynebex.utils.AwesomeApplication;

public final class BusHelper {
    public static void post(Object event) {
        AwesomeApplication.bus().post(event);
    }
}
