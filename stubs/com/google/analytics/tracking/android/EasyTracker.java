// Stand-in for Google Analytics v3's EasyTracker (plain stand-in, written for this project):
// one shared Tracker.
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * getInstance ignores the Context here, unlike the real EasyTracker, which uses it to read its
 * settings.
 */
public class EasyTracker extends Tracker {
    private static EasyTracker sInstance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }
}
