/*
 * Wires PickSongFragment's dependencies. The Builder collects a FragmentsModule and a
 * PickSongFragmentModule, and build checks that both are present. initialize then makes providers
 * for Context and Dialog from FragmentsModule and for an analytics Tracker from
 * PickSongFragmentModule. It finishes with one members injector that every inject call reuses,
 * returning the same fragment afterwards.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import android.app.Dialog;
import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.PickSongFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.PickSongFragment_MembersInjector;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule_ProvideDialogFactory;
import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickSongFragmentComponent implements PickSongFragmentComponent {
  private Provider<Context> provideContextProvider;
  private Provider<Dialog> provideDialogProvider;
  private Provider<Tracker> provideTrackerProvider;
  private MembersInjector<PickSongFragment> pickSongFragmentMembersInjector;

  private DaggerPickSongFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider is bound to a module captured by the Builder; all three must exist before the
   * injector that takes them is created.
   */
  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    this.provideDialogProvider = FragmentsModule_ProvideDialogFactory.create(builder.fragmentsModule);
    this.provideTrackerProvider = PickSongFragmentModule_ProvideTrackerFactory.create(builder.pickSongFragmentModule);
    // The providers are passed in Context, Dialog, Tracker order, and the noOp injector leaves
    // superclass fields untouched.
    this.pickSongFragmentMembersInjector = PickSongFragment_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider, provideDialogProvider, provideTrackerProvider);
  }

  @Override
  public PickSongFragment inject(PickSongFragment fragment) {
    pickSongFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;
    private PickSongFragmentModule pickSongFragmentModule;
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException if either module was never supplied, checking fragmentsModule
     * first; for example, setting only pickSongFragmentModule fails with the fragmentsModule
     * message.
     */
    public PickSongFragmentComponent build() {  
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickSongFragmentModule == null) {
        throw new IllegalStateException("pickSongFragmentModule must be set");
      }
      return new DaggerPickSongFragmentComponent(this);
    }
  
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {  
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }
  
    /**
     * Null is rejected at once with NullPointerException, so build's check only catches a setter
     * that was never called.
     */
    public Builder pickSongFragmentModule(PickSongFragmentModule pickSongFragmentModule) {  
      if (pickSongFragmentModule == null) {
        throw new NullPointerException("pickSongFragmentModule");
      }
      this.pickSongFragmentModule = pickSongFragmentModule;
      return this;
    }
  }
}
