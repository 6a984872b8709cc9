/*
 * Builds the application graph: the Builder must receive an ApplicationModule before build(),
 * which wires a context provider from that module and a members injector that does nothing.
 * PianoApplication.onCreate() builds it and calls injectApplication(), which leaves the
 * application unchanged and returns it; context() then hands out the application through the
 * factory.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.application;

import android.content.Context;
import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Root graph: the Context that ApplicationModule binds. PianoApplication has no injected members.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Context> provideContextProvider;

  private MembersInjector<PianoApplication> pianoApplicationMembersInjector;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The factory keeps the module, so each context() call asks ApplicationModule afresh.
    this.provideContextProvider = ApplicationModule_ProvideContextFactory.create(builder.applicationModule);
    this.pianoApplicationMembersInjector = MembersInjectors.noOp();
  }

  @Override
  public PianoApplication injectApplication(PianoApplication application) {
    pianoApplicationMembersInjector.injectMembers(application);
    return application;
  }

  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // Together with the null check in the setter, a component never exists without a module:
      // passing null fails at once, and forgetting the setter fails here at build().
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
