/*
 * Empty activity that adds nothing to the platform Activity.
 */
package com.cynebex.utils;

import android.app.Activity;

@SuppressWarnings("unused")
public class DebugActivity extends Activity {
}
