/*
 * Wires the dependencies of PickBackgroundMusicFragment. The Builder collects a FragmentsModule
 * and a PickBackgroundMusicFragmentModule, and build checks that both are set. The constructor
 * then turns them into providers for Context, Dialog and the list adapter's ElementListener. Those
 * providers are handed once to a members injector, which each inject call reuses to fill the
 * fragment's fields. Both modules must be set before build, and build must run before inject.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import android.app.Dialog;
import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment_MembersInjector;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule_ProvideContextFactory;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule_ProvideDialogFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerPickBackgroundMusicFragmentComponent implements PickBackgroundMusicFragmentComponent {
  private Provider<Context> provideContextProvider;
  private Provider<Dialog> provideDialogProvider;
  private Provider<PickBackgroundMusicListAdapter.ElementListener> provideElementListenerProvider;
  private MembersInjector<PickBackgroundMusicFragment> pickBackgroundMusicFragmentMembersInjector;

  private DaggerPickBackgroundMusicFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Providers must be created before the members injector, because it captures them as arguments;
   * reversing the order would hand it null providers.
   */
  private void initialize(final Builder builder) {  
    this.provideContextProvider = FragmentsModule_ProvideContextFactory.create(builder.fragmentsModule);
    this.provideDialogProvider = FragmentsModule_ProvideDialogFactory.create(builder.fragmentsModule);
    this.provideElementListenerProvider = PickBackgroundMusicFragmentModule_ProvideElementListenerFactory.create(builder.pickBackgroundMusicFragmentModule);
    // MembersInjectors.noOp() stands in for the superclass injector, so this component fills no
    // inherited fields.
    this.pickBackgroundMusicFragmentMembersInjector = PickBackgroundMusicFragment_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider, provideDialogProvider, provideElementListenerProvider);
  }

  @Override
  public PickBackgroundMusicFragment inject(PickBackgroundMusicFragment fragment) {
    // Returns the same fragment it was given, now with its fields set, so callers can chain the
    // call.
    pickBackgroundMusicFragmentMembersInjector.injectMembers(fragment);
    return fragment;
  }

  public static final class Builder {
    private FragmentsModule fragmentsModule;
    private PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule;
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException instead of building a half-wired component; for example,
     * builder().fragmentsModule(m).build() passes the first check and fails on the second.
     */
    public PickBackgroundMusicFragmentComponent build() {  
      if (fragmentsModule == null) {
        throw new IllegalStateException("fragmentsModule must be set");
      }
      if (pickBackgroundMusicFragmentModule == null) {
        throw new IllegalStateException("pickBackgroundMusicFragmentModule must be set");
      }
      return new DaggerPickBackgroundMusicFragmentComponent(this);
    }
  
    /**
     * Rejects null immediately with NullPointerException, so build only sees a missing module when
     * this setter was never called.
     */
    public Builder fragmentsModule(FragmentsModule fragmentsModule) {  
      if (fragmentsModule == null) {
        throw new NullPointerException("fragmentsModule");
      }
      this.fragmentsModule = fragmentsModule;
      return this;
    }
  
    public Builder pickBackgroundMusicFragmentModule(PickBackgroundMusicFragmentModule pickBackgroundMusicFragmentModule) {  
      if (pickBackgroundMusicFragmentModule == null) {
        throw new NullPointerException("pickBackgroundMusicFragmentModule");
      }
      this.pickBackgroundMusicFragmentModule = pickBackgroundMusicFragmentModule;
      return this;
    }
  }
}
