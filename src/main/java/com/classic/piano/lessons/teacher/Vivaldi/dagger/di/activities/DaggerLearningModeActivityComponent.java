/*
 * Builds the LearningModeActivityComponent: a Builder collects one PianoModule, build() constructs
 * the component, and initialize wraps that module in three provider factories (Context,
 * FragmentManager, Dialog) and hands them to one members injector. inject then runs that injector
 * on a LearningModeActivity and returns the same object. The providers and the injector are set
 * once during construction and are only read afterwards.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity_MembersInjector;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideDialogFactory;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideManagerFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerLearningModeActivityComponent implements LearningModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Dialog> provideDialogProvider;

  private MembersInjector<LearningModeActivity> learningModeActivityMembersInjector;

  private DaggerLearningModeActivityComponent(Builder builder) {
    // Only checked when assertions are enabled; construction is reachable only through
    // Builder.build(), which passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideManagerProvider = PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideDialogProvider = PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // Created last because it receives the three providers built above; they are matched by
    // position, so their order must follow this injector's create parameters, and the no-op first
    // argument means nothing is injected for superclass members.
    this.learningModeActivityMembersInjector =
        LearningModeActivity_MembersInjector.create(
            MembersInjectors.noOp(),
            provideContextProvider,
            provideManagerProvider,
            provideDialogProvider);
  }

  @Override
  public LearningModeActivity inject(LearningModeActivity learningActivity) {
    learningModeActivityMembersInjector.injectMembers(learningActivity);
    return learningActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public LearningModeActivityComponent build() {
      // Fails at build time rather than on first injection if the module was never supplied;
      // calling pianoModule again just replaces the earlier one.
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerLearningModeActivityComponent(this);
    }

    public Builder pianoModule(PianoModule pianoModule) {
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
