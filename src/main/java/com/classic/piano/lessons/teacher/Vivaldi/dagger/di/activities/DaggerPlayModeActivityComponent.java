/*
 * Builds the PlayModeActivityComponent, which injects a PlayModeActivity with a FragmentManager, a
 * Context and a Dialog, all derived from one PianoModule. The Builder must receive that module
 * before build(); the private constructor then runs initialize, which turns the module into three
 * provider factories and wires them into one members injector. inject later applies that injector
 * to the activity it is given and returns it.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode.PlayModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode.PlayModeActivity_MembersInjector;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideDialogFactory;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideManagerFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPlayModeActivityComponent implements PlayModeActivityComponent {

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideDialogProvider;

  private MembersInjector<PlayModeActivity> playModeActivityMembersInjector;

  private DaggerPlayModeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideManagerProvider = PianoModule_ProvideManagerFactory.create(builder.pianoModule);

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideDialogProvider = PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // Here the FragmentManager provider comes first, then Context and Dialog, unlike the learning
    // component's Context-first order; the order is positional and must match this activity's
    // injector, not the other component's.
    this.playModeActivityMembersInjector =

            PlayModeActivity_MembersInjector.create(
                    MembersInjectors.noOp(),
                    provideManagerProvider,
                    provideContextProvider,
                    provideDialogProvider);
  }

  @Override
  public PlayModeActivity inject(PlayModeActivity playModeActivity) {
    playModeActivityMembersInjector.injectMembers(playModeActivity);
    return playModeActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    /**
     * Each build() call creates a new component; two builds from the same builder share the one
     * module instance.
     */
    public PlayModeActivityComponent build() {
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerPlayModeActivityComponent(this);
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
