/*
 * Provides an AudioManager from PianoActivityModule; get() asks provideVolume() each time and
 * throws NullPointerException if it returns null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.media.AudioManager;
import dagger.internal.Factory;

public final class PianoActivityModule_ProvideVolumeFactory implements Factory<AudioManager> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideVolumeFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AudioManager get() {
    // Each get() repeats this call, so any work provideVolume() does to build or fetch the manager
    // happens again per request.
    AudioManager provided = module.provideVolume();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioManager> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideVolumeFactory(module);
  }
}
