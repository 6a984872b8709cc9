/*
 * Builds the ListenModeActivityComponent, which fills a ListenModeActivity with a Context and a
 * Dialog taken from one PianoModule. Builder.pianoModule stores the module, build() checks it is
 * present and constructs the component, and initialize wraps the module in two provider factories
 * and a members injector; inject applies that injector and returns the same activity.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.app.Dialog;
import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode.ListenModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode.ListenModeActivity_MembersInjector;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideContextFactory;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule_ProvideDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerListenModeActivityComponent implements ListenModeActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Dialog> provideDialogProvider;

  private MembersInjector<ListenModeActivity> listenModeActivityMembersInjector;

  private DaggerListenModeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideContextProvider = PianoModule_ProvideContextFactory.create(builder.pianoModule);

    this.provideDialogProvider = PianoModule_ProvideDialogFactory.create(builder.pianoModule);

    // Takes only the Context and Dialog providers, in that order, unlike the learning and play
    // components, which also pass a FragmentManager provider; both providers must be assigned
    // before this call.
    this.listenModeActivityMembersInjector =
        ListenModeActivity_MembersInjector.create(
            MembersInjectors.noOp(), provideContextProvider, provideDialogProvider);
  }

  @Override
  public ListenModeActivity inject(ListenModeActivity listenActivity) {
    listenModeActivityMembersInjector.injectMembers(listenActivity);
    return listenActivity;
  }

  public static final class Builder {
    private PianoModule pianoModule;

    private Builder() {}

    public ListenModeActivityComponent build() {
      if (pianoModule == null) {
        throw new IllegalStateException("pianoModule must be set");
      }
      return new DaggerListenModeActivityComponent(this);
    }

    public Builder pianoModule(PianoModule pianoModule) {
      // A null module is rejected here with NullPointerException, while never calling this at all
      // surfaces later as IllegalStateException from build().
      if (pianoModule == null) {
        throw new NullPointerException("pianoModule");
      }
      this.pianoModule = pianoModule;
      return this;
    }
  }
}
