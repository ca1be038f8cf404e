package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for the analytics service: it records each hit it is sent in the log, under the tag Analytics. */
public class Tracker {

    /**
     * Logs the hit instead of sending it.
     */
    public void send(Map<String, String> hit) {
        Log.i("Analytics", hit.toString());
    }
}
