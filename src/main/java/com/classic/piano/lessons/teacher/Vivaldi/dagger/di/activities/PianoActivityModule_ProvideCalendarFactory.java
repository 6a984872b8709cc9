/*
 * Provides a java.util.Calendar from PianoActivityModule; every get() calls provideCalendar()
 * anew, and a null result ends in a NullPointerException rather than being returned.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import java.util.Calendar;
import dagger.internal.Factory;

public final class PianoActivityModule_ProvideCalendarFactory implements Factory<Calendar> {
  private final PianoActivityModule module;

  public PianoActivityModule_ProvideCalendarFactory(PianoActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Calendar get() {
    // Calendar is mutable, so whether callers see one shared instance depends on what
    // provideCalendar() returns each time.
    Calendar provided = module.provideCalendar();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Calendar> create(PianoActivityModule module) {
    return new PianoActivityModule_ProvideCalendarFactory(module);
  }
}
