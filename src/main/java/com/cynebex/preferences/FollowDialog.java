/*
 * Each public method passes a fixed web address to open. open wraps the address in a view intent
 * and starts it through ActivityHelper, so whichever installed app handles links shows the page.
 */
package com.cynebex.preferences;

import android.content.Intent;
import android.net.Uri;

import com.cynebex.utils.helpers.ActivityHelper;

/**
 * Opens the maker's page on each social network.
 */
public final class FollowDialog {
    public static void openFacebook() {
        open("https://www.facebook.com/cynebex");
    }

    public static void openGoogle() {
        open("https://plus.google.com/+Cynebex");
    }

    public static void openTwitter() {
        open("https://twitter.com/cynebex");
    }

    /**
     * ActivityHelper adds the new-task flag and starts the intent from the application context.
     */
    private static void open(String url) {
        ActivityHelper.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
