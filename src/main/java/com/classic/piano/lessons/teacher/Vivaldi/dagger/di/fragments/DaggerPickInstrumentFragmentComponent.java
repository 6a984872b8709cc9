/*
 * Wires PickInstrumentFragment's dependencies. The Builder takes a FragmentsModule and a
 * PickInstrumentFragmentModule, and build requires both. initialize turns the FragmentsModule into
 * a Context provider, which feeds a members injector that each inject call reuses. inject returns
 * the fragment it received after its fields are set.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument.PickInstrumentFragment_MembersInjector;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule_ProvideContextFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickInstrumentFragmentComponent implements PickInstrumentFragmentComponent {
  private Provider<Context> provideContextProvider;
  private MembersInjector<PickInstrumentFragment> pickInstrumentFragmentMembersInjector;

  private DaggerPickInstrumentFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Only a Context provider is created here, and it is the injector's sole dependency, so it must
   * exist before the injector is built.
   */
  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    // The noOp injector takes the place of a superclass injector, so no inherited fields are
    // touched.
    this.pickInstrumentFragmentMembersInjector = PickInstrumentFragment_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider);
  }

  @Override
  public PickInstrumentFragment inject(PickInstrumentFragment fragment) {
    pickInstrumentFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;
    private PickInstrumentFragmentModule pickInstrumentFragmentModule;
    private Builder() {  
    }
  
    /**
     * Fails with IllegalStateException naming the first missing module, checking fragmentsModule
     * before pickInstrumentFragmentModule.
     */
    public PickInstrumentFragmentComponent build() {  
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickInstrumentFragmentModule == null) {
        throw new IllegalStateException("pickInstrumentFragmentModule must be set");
      }
      return new DaggerPickInstrumentFragmentComponent(this);
    }
  
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {  
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }
  
    /**
     * Null is refused here with NullPointerException, so a later build failure means this setter
     * was never called.
     */
    public Builder pickInstrumentFragmentModule(PickInstrumentFragmentModule pickInstrumentFragmentModule) {  
      if (pickInstrumentFragmentModule == null) {
        throw new NullPointerException("pickInstrumentFragmentModule");
      }
      this.pickInstrumentFragmentModule = pickInstrumentFragmentModule;
      return this;
    }
  }
}
