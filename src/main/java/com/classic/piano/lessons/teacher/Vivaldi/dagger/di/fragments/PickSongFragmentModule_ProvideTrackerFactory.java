/*
 * Provides the analytics Tracker from PickSongFragmentModule; get() calls provideTracker() on each
 * request and throws NullPointerException when it returns null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.google.android.gms.analytics.Tracker;
import dagger.internal.Factory;

public final class PickSongFragmentModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final PickSongFragmentModule module;

  public PickSongFragmentModule_ProvideTrackerFactory(PickSongFragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracker get() {
    // This Tracker and the one from PianoApplication.getGoogleAnalyticsTracker() are the same
    // object only if provideTracker() returns that one.
    Tracker provided = module.provideTracker();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(PickSongFragmentModule module) {
    return new PickSongFragmentModule_ProvideTrackerFactory(module);
  }
}
