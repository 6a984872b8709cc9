/*
 * Supplies the support-library FragmentManager that PianoModule provides; get() asks the module on
 * every call and throws NullPointerException if it gets null back.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others;

import android.support.v4.app.FragmentManager;
import dagger.internal.Factory;

public final class PianoModule_ProvideManagerFactory implements Factory<FragmentManager> {
  private final PianoModule module;

  public PianoModule_ProvideManagerFactory(PianoModule module) {
    // With assertions off, a null module slips past here and fails only when get() calls it.
    assert module != null;
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    FragmentManager provided = module.provideManager();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FragmentManager> create(PianoModule module) {
    return new PianoModule_ProvideManagerFactory(module);
  }
}
