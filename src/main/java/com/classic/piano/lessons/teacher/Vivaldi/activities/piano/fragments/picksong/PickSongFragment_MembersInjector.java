/*
 * Fills a PickSongFragment's fields from providers, after first running the injector for its
 * Fragment supertype. The constructor stores the four collaborators, and create is a factory over
 * it. Each injectMembers call asks every provider again, so whether fragments share a Context,
 * Dialog or Tracker depends on the providers.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickSongFragment_MembersInjector implements MembersInjector<PickSongFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> dialogProvider;
  private final Provider<Tracker> mTrackerProvider;

  public PickSongFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider,
      Provider<Tracker> mTrackerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
    assert mTrackerProvider != null;
    this.mTrackerProvider = mTrackerProvider;
  }

  @Override
  public void injectMembers(PickSongFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's fields, matching field initialisation
    // order from base to subclass.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.dialog = dialogProvider.get();
    instance.mTracker = mTrackerProvider.get();
  }

  public static MembersInjector<PickSongFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider,
      Provider<Tracker> mTrackerProvider) {
    return new PickSongFragment_MembersInjector(
        supertypeInjector, ctxProvider, dialogProvider, mTrackerProvider);
  }
}
