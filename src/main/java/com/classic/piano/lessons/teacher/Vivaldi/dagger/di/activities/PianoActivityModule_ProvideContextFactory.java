/*
 * Supplies a Context through PianoActivityModule: get() forwards to provideContext() on each call
 * and throws NullPointerException on a null result.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.content.Context;
import dagger.internal.Factory;

public final class PianoActivityModule_ProvideContextFactory implements Factory<Context> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideContextFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns the same object the constructor would, typed as a Factory of Context; the module
   * passed in must not be null.
   */
  public static Factory<Context> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideContextFactory(module);
  }
}
