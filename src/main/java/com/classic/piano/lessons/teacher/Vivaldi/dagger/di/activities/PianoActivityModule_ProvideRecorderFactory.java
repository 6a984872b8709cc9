/*
 * Provides the Recorder of PianoActivityModule: every get() forwards to provideRecorder(), and a
 * null Recorder is turned into a NullPointerException.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import com.classic.piano.lessons.teacher.Vivaldi.recording.Recorder;
import dagger.internal.Factory;

public final class PianoActivityModule_ProvideRecorderFactory implements Factory<Recorder> {
  private final PianoActivityModule module;

  /**
   * The module is the factory's only state; the assert rejects null only with assertions enabled,
   * otherwise the failure moves to get().
   */
  public PianoActivityModule_ProvideRecorderFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Recorder get() {
    Recorder provided = module.provideRecorder();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Recorder> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideRecorderFactory(module);
  }
}
