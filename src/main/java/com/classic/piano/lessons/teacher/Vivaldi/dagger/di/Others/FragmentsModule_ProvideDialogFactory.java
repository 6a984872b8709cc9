/*
 * Hands out the Dialog that FragmentsModule provides, calling its provider afresh on each get()
 * and refusing a null result with a NullPointerException.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others;

import android.app.Dialog;
import dagger.internal.Factory;

public final class FragmentsModule_ProvideDialogFactory implements Factory<Dialog> {
  private final FragmentsModule module;

  public FragmentsModule_ProvideDialogFactory(FragmentsModule module) {
    // The assert only checks when assertions are enabled; otherwise a null module fails later, on
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Dialog get() {
    Dialog provided = module.provideDialog();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Dialog> create(FragmentsModule module) {
    return new FragmentsModule_ProvideDialogFactory(module);
  }
}
