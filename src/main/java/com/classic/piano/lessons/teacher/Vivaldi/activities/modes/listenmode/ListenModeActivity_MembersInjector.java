/*
 * Fills a ListenModeActivity's injected fields. injectMembers first runs the AppCompatActivity
 * injector, then takes a fresh value from each provider for ctx and dialog. The constructor and
 * the create factory only store the supertype injector and the two providers. The asserts check
 * that these are non-null when assertions are enabled.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListenModeActivity_MembersInjector
    implements MembersInjector<ListenModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> dialogProvider;

  public ListenModeActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
  }

  @Override
  public void injectMembers(ListenModeActivity instance) {
    // A null instance fails at once with a NullPointerException instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.dialog = dialogProvider.get();
  }

  public static MembersInjector<ListenModeActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> dialogProvider) {
    return new ListenModeActivity_MembersInjector(supertypeInjector, ctxProvider, dialogProvider);
  }
}
