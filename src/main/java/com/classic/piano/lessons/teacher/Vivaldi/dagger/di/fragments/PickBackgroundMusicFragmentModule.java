/*
 * Supplies the fragment it was constructed with as the list adapter's ElementListener, so the
 * listener the component hands out is that very fragment.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

import dagger.Provides;

@dagger.Module
public class PickBackgroundMusicFragmentModule {

    private PickBackgroundMusicFragment fragment;

    public PickBackgroundMusicFragmentModule(PickBackgroundMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    PickBackgroundMusicListAdapter.ElementListener provideElementListener() {
        return fragment;
    }
}
