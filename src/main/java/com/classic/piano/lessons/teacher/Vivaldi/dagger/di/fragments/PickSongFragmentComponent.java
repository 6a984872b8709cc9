/*
 * Declares the component that injects PickSongFragment, drawing Context and Dialog from
 * FragmentsModule and a Tracker from PickSongFragmentModule.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.PickSongFragment;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickSongFragmentModule.class})
public interface PickSongFragmentComponent {

    PickSongFragment inject(PickSongFragment fragment);
}
