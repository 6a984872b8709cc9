/*
 * Stores the PickInstrumentFragment it is given; it declares no provider methods, so it adds no
 * bindings.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument.PickInstrumentFragment;

@dagger.Module
public class PickInstrumentFragmentModule {

    private PickInstrumentFragment fragment;

    public PickInstrumentFragmentModule(PickInstrumentFragment fragment) {
        this.fragment = fragment;
    }
}
