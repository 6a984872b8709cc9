/*
 * Declares the component that injects a LearningModeActivity from PianoModule; inject returns the
 * activity it receives.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;

import dagger.Component;

@Component(modules = PianoModule.class)
public interface LearningModeActivityComponent {
    LearningModeActivity inject(LearningModeActivity learningActivity);
}
