/*
 * Declares the component that injects a ListenModeActivity using PianoModule; inject hands back
 * the activity it was given.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode.ListenModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface ListenModeActivityComponent {
    ListenModeActivity inject(ListenModeActivity listenActivity);
}
