// Stand-in for Google Play services analytics (com.google.android.gms.analytics): nothing is sent
// anywhere; each hit is kept, with the screen name set at the time, in its GoogleAnalytics' list.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits;
    private String screenName;

    Tracker(List<Map<String, String>> hits) {
        this.hits = hits;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        synchronized (hits) {
            hits.add(hit);
        }
    }
}
