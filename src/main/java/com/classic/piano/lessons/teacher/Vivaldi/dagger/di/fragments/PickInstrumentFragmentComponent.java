/*
 * Declares the component that injects PickInstrumentFragment using FragmentsModule and
 * PickInstrumentFragmentModule, both of which its Builder requires before build.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;

import dagger.Component;

@Component(modules = {FragmentsModule.class, PickInstrumentFragmentModule.class})
public interface PickInstrumentFragmentComponent {

    PickInstrumentFragment inject(PickInstrumentFragment fragment);
}
