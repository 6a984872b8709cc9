/*
 * Fills the injectable fields of a PickBackgroundMusicFragment from providers set at construction.
 * injectMembers first runs the Fragment supertype injector, then assigns ctx, progressDialog and
 * callbackPickBackgroundMusic, each from its own provider.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickBackgroundMusicFragment_MembersInjector
    implements MembersInjector<PickBackgroundMusicFragment> {
  /**
   * Injects any members declared on Fragment before this class's own fields are set.
   */
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<Dialog> progressDialogProvider;
  private final Provider<PickBackgroundMusicListAdapter.ElementListener> callbackPickBackgroundMusicProvider;

  public PickBackgroundMusicFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider,
      Provider<PickBackgroundMusicListAdapter.ElementListener> callbackPickBackgroundMusicProvider) {
    // These asserts only check for null when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
    assert callbackPickBackgroundMusicProvider != null;
    this.callbackPickBackgroundMusicProvider = callbackPickBackgroundMusicProvider;
  }

  @Override
  public void injectMembers(PickBackgroundMusicFragment instance) {
    // Fails fast with a clear message instead of a later NullPointerException on a field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call to get() may return a new or a shared instance, depending on how the component
    // scopes the binding.
    instance.ctx = ctxProvider.get();
    instance.progressDialog = progressDialogProvider.get();
    instance.callbackPickBackgroundMusic = callbackPickBackgroundMusicProvider.get();
  }

  /**
   * Static factory used when the component is built; it passes the four providers straight to the
   * constructor.
   */
  public static MembersInjector<PickBackgroundMusicFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider,
      Provider<Dialog> progressDialogProvider,
      Provider<PickBackgroundMusicListAdapter.ElementListener> callbackPickBackgroundMusicProvider) {
    return new PickBackgroundMusicFragment_MembersInjector(supertypeInjector, ctxProvider, progressDialogProvider, callbackPickBackgroundMusicProvider);
  }
}
