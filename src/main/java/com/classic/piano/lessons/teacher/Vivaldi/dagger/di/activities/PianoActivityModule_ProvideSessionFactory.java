/*
 * Supplies the Session of PianoActivityModule; get() calls provideSession() on each request and
 * throws NullPointerException when that returns null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import dagger.internal.Factory;

public final class PianoActivityModule_ProvideSessionFactory implements Factory<Session> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideSessionFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Session get() {
    Session provided = module.provideSession();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns the same object the constructor would, typed as a plain Factory of Session.
   */
  public static Factory<Session> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideSessionFactory(module);
  }
}
