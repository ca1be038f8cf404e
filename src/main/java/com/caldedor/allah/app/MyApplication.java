/*
 * Keeps the running application in a static field once onCreate has run, so code without a Context
 * can reach it. It sends screen views and events to one shared analytics Tracker as maps of named
 * fields.
 */
package com.caldedor.allah.app;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyApplication extends Application {

    private static MyApplication mInstance;
    private final Tracker tracker = new Tracker();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void trackScreenView(String screenName) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("screen", screenName);
        tracker.send(hit);
    }

    public void trackEvent(String category, String action, String label) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("category", category);
        hit.put("action", action);
        hit.put("label", label);
        tracker.send(hit);
    }
}
