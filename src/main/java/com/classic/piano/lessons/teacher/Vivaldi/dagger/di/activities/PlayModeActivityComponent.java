package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode.PlayModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;

import dagger.Component;

/**
 * The builder requires a PianoModule before build().
 */
@Component(modules = PianoModule.class)
public interface PlayModeActivityComponent {
    /**
     * Returns the argument after its fields are filled.
     */
    PlayModeActivity inject(PlayModeActivity playModeActivity);
}
