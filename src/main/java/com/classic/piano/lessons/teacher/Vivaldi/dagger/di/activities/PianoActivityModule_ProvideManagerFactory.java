/*
 * Hands out a support FragmentManager from PianoActivityModule, asking provideManager() on each
 * get() and throwing NullPointerException on null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.support.v4.app.FragmentManager;
import dagger.internal.Factory;

public final class PianoActivityModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideManagerFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    // Nothing is stored in the factory, so each get() returns whatever provideManager() gives at
    // that moment.
    FragmentManager provided = module.provideManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideManagerFactory(module);
  }
}
