/*
 * Provides the SimpleDateFormat of PianoActivityModule; get() calls provideFormat() every time and
 * throws NullPointerException when it yields null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import java.text.SimpleDateFormat;
import dagger.internal.Factory;

public final class PianoActivityModule_ProvideFormatFactory implements Factory<SimpleDateFormat> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideFormatFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SimpleDateFormat get() {
    // SimpleDateFormat is not thread-safe, so if the module hands back one shared instance,
    // callers on different threads must not format with it at the same time.
    SimpleDateFormat provided = module.provideFormat();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SimpleDateFormat> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideFormatFactory(module);
  }
}
