/*
 * Provides an analytics Tracker for the PickSongFragment it was constructed with, configured from
 * the app_tracker XML resource.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.PickSongFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.Provides;

@dagger.Module
public class PickSongFragmentModule {

    private PickSongFragment fragment;

    public PickSongFragmentModule(PickSongFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    Tracker provideTracker() {
        return GoogleAnalytics.getInstance(fragment.getContext()).newTracker(R.xml.app_tracker);
    }
}
