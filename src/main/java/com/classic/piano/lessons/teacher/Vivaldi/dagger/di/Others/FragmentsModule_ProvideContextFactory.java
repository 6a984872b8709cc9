/*
 * Supplies a Context on request by asking FragmentsModule for one each time get() is called, and
 * turns a null answer into a NullPointerException instead of handing it on.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others;

import android.content.Context;
import dagger.internal.Factory;

public final class FragmentsModule_ProvideContextFactory implements Factory<Context> {
  private final FragmentsModule module;

  public FragmentsModule_ProvideContextFactory(FragmentsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // Nothing is cached in the factory, so every get() calls provideContext() again.
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(FragmentsModule module) {
    return new FragmentsModule_ProvideContextFactory(module);
  }
}
