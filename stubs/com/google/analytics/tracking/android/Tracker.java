// Stand-in for Google Analytics v3's Tracker (plain stand-in, written for this project): keeps
// the fields set and logs each hit instead of sending it.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    public static final String TAG = "Tracker";
    private final Map<String, String> mFields = new HashMap<>();

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mFields);
        hit.putAll(params);
        // This only logs the hit; the real Tracker sends it to Google Analytics.
        Log.d(TAG, "Hit: " + hit);
    }
}
