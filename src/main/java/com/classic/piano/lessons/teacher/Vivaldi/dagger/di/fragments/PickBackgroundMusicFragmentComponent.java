/*
 * Declares the component that injects PickBackgroundMusicFragment from FragmentsModule and
 * PickBackgroundMusicFragmentModule. inject returns the same fragment once its fields are filled.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickBackgroundMusicFragmentModule.class})
public interface PickBackgroundMusicFragmentComponent {

    PickBackgroundMusicFragment inject(PickBackgroundMusicFragment fragment);
}
