/*
 * Adapts PickBackgroundMusicFragmentModule's provideElementListener to the Factory interface,
 * calling the module on each get and refusing a null result.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter;

import dagger.internal.Factory;

public final class PickBackgroundMusicFragmentModule_ProvideElementListenerFactory implements Factory<PickBackgroundMusicListAdapter.ElementListener> {
  private final PickBackgroundMusicFragmentModule module;

  public PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(PickBackgroundMusicFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public PickBackgroundMusicListAdapter.ElementListener get() {  
    // Nothing is cached: every get asks the module again, and this module returns the same stored
    // fragment each time.
    PickBackgroundMusicListAdapter.ElementListener provided = module.provideElementListener();
    // A null from the module fails here, at injection time, rather than leaving a null field in
    // the fragment.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PickBackgroundMusicListAdapter.ElementListener> create(PickBackgroundMusicFragmentModule module) {  
    return new PickBackgroundMusicFragmentModule_ProvideElementListenerFactory(module);
  }
}
