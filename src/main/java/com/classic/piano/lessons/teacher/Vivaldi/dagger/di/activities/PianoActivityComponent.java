/*
 * Declares the PianoActivity component, fed by PianoActivityModule; inject returns its argument
 * after filling it.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;

import dagger.Component;

@Component(modules = PianoActivityModule.class)
public interface PianoActivityComponent {
    PianoActivity inject(PianoActivity pianoActivity);
}
