/*
 * Fills PlayModeActivity's injected fields. injectMembers first runs the injector for
 * AppCompatActivity, then sets the fragment manager, the context and the progress dialog from
 * their providers. create is a factory equivalent to the constructor, and each instance keeps its
 * four dependencies for reuse across calls.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayModeActivity_MembersInjector implements MembersInjector<PlayModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> progressDialogProvider;

  public PlayModeActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider) {
    // These null checks act only when Java assertions are enabled; otherwise a null provider shows
    // up later as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(PlayModeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether activities share these instances depends on how
    // the providers are scoped.
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
  }

  public static MembersInjector<PlayModeActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<FragmentManager> mFragmentManagerProvider,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider) {
    return new PlayModeActivity_MembersInjector(
        supertypeInjector, mFragmentManagerProvider, ctxProvider, progressDialogProvider);
  }
}
