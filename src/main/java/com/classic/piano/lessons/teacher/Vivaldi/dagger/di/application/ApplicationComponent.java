/*
 * Declares the application-level Dagger component built from ApplicationModule. It injects
 * PianoApplication and exposes the Context that module supplies.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.application;

import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;

import dagger.Component;

@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    PianoApplication injectApplication(PianoApplication application);

    Context context();
}
