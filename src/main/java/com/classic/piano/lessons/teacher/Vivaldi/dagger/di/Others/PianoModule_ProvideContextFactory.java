/*
 * Provides a Context from PianoModule: each get() calls provideContext() on the held module and
 * throws NullPointerException when it returns null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others;

import android.content.Context;
import dagger.internal.Factory;

public final class PianoModule_ProvideContextFactory implements Factory<Context> {
  private final PianoModule module;

  public PianoModule_ProvideContextFactory(PianoModule module) {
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
   * Does the same as the constructor; the factory holds nothing beyond the module.
   */
  public static Factory<Context> create(PianoModule module) {
    return new PianoModule_ProvideContextFactory(module);
  }
}
