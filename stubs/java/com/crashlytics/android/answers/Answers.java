// Stand-in for Crashlytics Answers (com.crashlytics.android.answers): nothing is sent anywhere; the
// logged searches are kept in getSearches().
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static Answers instance;
    private final List<SearchEvent> searches = new ArrayList<>();

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public synchronized void logSearch(SearchEvent event) {
        searches.add(event);
    }

    public synchronized List<SearchEvent> getSearches() {
        return new ArrayList<>(searches);
    }
}
