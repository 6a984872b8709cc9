/*
 * Makes the PianoApplication given to the constructor the Context of the application graph.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.application;

import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the application itself as the process-wide Context.
 */
@Module
public class ApplicationModule {
    private PianoApplication application;

    public ApplicationModule(PianoApplication application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        // A null application here makes ApplicationModule_ProvideContextFactory.get() throw
        // NullPointerException.
        return application;
    }
}
