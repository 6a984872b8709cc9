// Stand-in for Crashlytics Answers (com.crashlytics.android.answers): a search event's query.
package com.crashlytics.android.answers;

public class SearchEvent {
    private String query;

    public SearchEvent putQuery(String query) {
        this.query = query;
        return this;
    }
}
