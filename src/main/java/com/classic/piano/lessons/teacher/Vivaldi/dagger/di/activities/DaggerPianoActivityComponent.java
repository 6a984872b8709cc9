/*
 * Builds the PianoActivityComponent, which supplies a PianoActivity with seven dependencies drawn
 * from a single PianoActivityModule: a Context, Session, FragmentManager, Recorder, AudioManager,
 * SimpleDateFormat and Calendar. The Builder takes that module, build() refuses to proceed without
 * it, and initialize creates one provider factory per module method before passing all seven to
 * the activity's members injector. Because the module wraps a specific activity, every provider
 * here draws on that activity; inject fills the fields and returns its argument.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity_MembersInjector;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.recording.Recorder;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

public final class DaggerPianoActivityComponent implements PianoActivityComponent {
  private Provider<Context> provideContextProvider;

  private Provider<Session> provideSessionProvider;

  private Provider<FragmentManager> provideManagerProvider;

  private Provider<Recorder> provideRecorderProvider;

  private Provider<AudioManager> provideVolumeProvider;

  private Provider<SimpleDateFormat> provideFormatProvider;

  private Provider<Calendar> provideCalendarProvider;

  private MembersInjector<PianoActivity> pianoActivityMembersInjector;

  private DaggerPianoActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideContextProvider=PianoActivityModule_ProvideContextFactory.create(builder.pianoActivityModule);

    this.provideSessionProvider=PianoActivityModule_ProvideSessionFactory.create(builder.pianoActivityModule);

    this.provideManagerProvider=PianoActivityModule_ProvideManagerFactory.create(builder.pianoActivityModule);

    this.provideRecorderProvider=PianoActivityModule_ProvideRecorderFactory.create(builder.pianoActivityModule);

    this.provideVolumeProvider=PianoActivityModule_ProvideVolumeFactory.create(builder.pianoActivityModule);

    this.provideFormatProvider=PianoActivityModule_ProvideFormatFactory.create(builder.pianoActivityModule);

    this.provideCalendarProvider=PianoActivityModule_ProvideCalendarFactory.create(builder.pianoActivityModule);

    // The seven providers follow the no-op superclass injector by position, so this order must
    // match the injector's create parameters; each provider is assigned above, so this has to
    // remain the last step.
    this.pianoActivityMembersInjector=PianoActivity_MembersInjector.create(MembersInjectors.noOp()
            ,provideContextProvider,provideSessionProvider,provideManagerProvider,provideRecorderProvider,provideVolumeProvider
            ,provideFormatProvider,provideCalendarProvider);
  }

  @Override
  public PianoActivity inject(PianoActivity pianoActivity) {
    // Runs the injector against the given instance and returns that same instance, so callers can
    // chain on the result.
    pianoActivityMembersInjector.injectMembers(pianoActivity);
    return pianoActivity;
  }

  public static final class Builder {
    private PianoActivityModule pianoActivityModule;

    private Builder() {}

    public PianoActivityComponent build() {
      // The same two failure modes as the other builders apply: the setter rejects null, and a
      // module that was never set is caught here at build time.
      if (pianoActivityModule == null) {
        throw new IllegalStateException("pianoActivityModule must be set");
      }
      return new DaggerPianoActivityComponent(this);
    }

    public Builder pianoActivityModule(PianoActivityModule pianoActivityModule) {
      if (pianoActivityModule == null) {
        throw new NullPointerException("pianoActivityModule");
      }
      this.pianoActivityModule = pianoActivityModule;
      return this;
    }
  }
}
