/*
 * Fills the injectable fields of a PianoActivity from a fixed set of providers, after first
 * running the injector for its FragmentActivity supertype. The static factory and the constructor
 * take the same eight collaborators, and each injection pulls one fresh value from every provider
 * with get(). Whether the activity shares instances with other objects therefore depends on how
 * each provider is bound, not on this class.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.recording.Recorder;

import dagger.MembersInjector;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Provider;

public final class PianoActivity_MembersInjector implements MembersInjector<PianoActivity> {
  private final MembersInjector<FragmentActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Session> mSessionProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Recorder> mRecorderProvider;
  private final Provider<AudioManager> mAudioManagerProvider;
  private final Provider<SimpleDateFormat> formatterProvider;
  private final Provider<Calendar> calendarProvider;

  /**
   * Each assert rejects a null collaborator only when JVM assertions are enabled; otherwise a null
   * is stored and fails later, on the first injectMembers call.
   */
  public PianoActivity_MembersInjector(MembersInjector<FragmentActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<Session> mSessionProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Recorder> mRecorderProvider, Provider<AudioManager> mAudioManagerProvider, Provider<SimpleDateFormat> formatterProvider, Provider<Calendar> calendarProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert mRecorderProvider != null;
    this.mRecorderProvider = mRecorderProvider;
    assert mAudioManagerProvider != null;
    this.mAudioManagerProvider = mAudioManagerProvider;
    assert formatterProvider != null;
    this.formatterProvider = formatterProvider;
    assert calendarProvider != null;
    this.calendarProvider = calendarProvider;
  }

  @Override
  public void injectMembers(PianoActivity instance) {
    // This null check runs whether or not assertions are on, so a null activity always fails here
    // before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so fields declared on FragmentActivity are filled before
    // the PianoActivity fields below.
    supertypeInjector.injectMembers(instance);
    // Each field is assigned from its own provider in declaration order; a provider that throws
    // leaves the fields after it unset.
    instance.ctx = ctxProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.mRecorder = mRecorderProvider.get();
    instance.mAudioManager = mAudioManagerProvider.get();
    instance.formatter = formatterProvider.get();
    instance.calendar = calendarProvider.get();
  }

  /**
   * Factory used in place of the constructor; it adds no checks of its own beyond the
   * constructor's asserts.
   */
  public static MembersInjector<PianoActivity> create(MembersInjector<FragmentActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<Session> mSessionProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Recorder> mRecorderProvider, Provider<AudioManager> mAudioManagerProvider, Provider<SimpleDateFormat> formatterProvider, Provider<Calendar> calendarProvider) {  
      return new PianoActivity_MembersInjector(supertypeInjector, ctxProvider, mSessionProvider, mFragmentManagerProvider, mRecorderProvider, mAudioManagerProvider, formatterProvider, calendarProvider);
  }
}
