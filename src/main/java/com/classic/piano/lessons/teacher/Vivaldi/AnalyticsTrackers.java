/*
 * Keeps one process-wide object that lazily creates and caches an analytics Tracker for each
 * Target, built from the app_tracker XML resource. initialize must run before getInstance, which
 * otherwise throws IllegalStateException, and any later initialize call is ignored. initialize,
 * getInstance and get are all synchronized, so a tracker is created at most once per target and
 * then reused.
 */
package com.classic.piano.lessons.teacher.Vivaldi;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackers {

    private static AnalyticsTrackers instance;
    public enum Target {
        APP
    }

    private static final String EXCEPTION_ORDER = "Call initialize() before getInstance()";
    private final String EXCEPTION_TARGET = "Unhandled analytics target ";
    private final Context ctx;
    private final Map<Target, Tracker> mTrackers = new HashMap<>();

    private AnalyticsTrackers(Context context) {
        // Stores the application context rather than the one passed in, so the long-lived
        // singleton does not keep an activity alive.
        ctx = context.getApplicationContext();
    }

    public static synchronized void initialize(Context ctx) {
        if (instance != null) {
            return;
        }
        instance = new AnalyticsTrackers(ctx);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException(EXCEPTION_ORDER);
        }
        return instance;
    }

    public synchronized Tracker get(Target target) {
        // Any Target value without a case in the switch reaches the default branch and throws
        // IllegalArgumentException naming that target.
        if (!mTrackers.containsKey(target)) {
            Tracker t;
            switch (target) {
                case APP:
                    t = GoogleAnalytics.getInstance(ctx).newTracker(R.xml.app_tracker);
                    break;
                default:
                    throw new IllegalArgumentException(EXCEPTION_TARGET + target);
            }
            mTrackers.put(target, t);
        }
        return mTrackers.get(target);
    }
}
