/*
 * Mixes two packed ARGB colours channel by channel.
 */
package com.cynebex.utils;

import android.graphics.Color;

public final class ImageUtils {
    /**
     * Blends each ARGB channel: ratio 0 gives from, 1 gives to.
     */
    public static int blendColors(int from, int to, float ratio) {
        // For example, blending 0xFF000000 with 0xFFFFFFFF at 0.5 gives round(127.5) = 128 in each
        // colour channel, and alpha stays 255.
        final float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inverse + Color.red(to) * ratio),
                Math.round(Color.green(from) * inverse + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio));
    }
}
