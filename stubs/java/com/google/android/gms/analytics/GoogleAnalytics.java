// Stand-in for Google Play services analytics (com.google.android.gms.analytics): one instance per
// process; the hits of all its trackers are kept in getHits(), where a test can read them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final List<Map<String, String>> hits = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's XML configuration; this stand-in has nothing to read in it. */
    public Tracker newTracker(int configResId) {
        return new Tracker(hits);
    }

    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }
}
