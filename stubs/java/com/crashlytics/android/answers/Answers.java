// Stand-in for Crashlytics Answers (com.crashlytics.android.answers): no crash or event service is
// reached, so a logged search goes nowhere.
package com.crashlytics.android.answers;

public class Answers {
    private static Answers instance;

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logSearch(SearchEvent event) {
    }
}
