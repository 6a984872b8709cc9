/*
 * Fills the injectable fields of PickInstrumentFragment for Dagger: injectMembers first runs the
 * Fragment supertype injector and then sets ctx from the provider, which is asked again on each
 * injection.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickInstrumentFragment_MembersInjector implements
    MembersInjector<PickInstrumentFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Context> ctxProvider;

  public PickInstrumentFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public void injectMembers(PickInstrumentFragment instance) {  
    // A null fragment is rejected with a NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
  }

  public static MembersInjector<PickInstrumentFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<Context> ctxProvider) {  
    return new PickInstrumentFragment_MembersInjector(supertypeInjector, ctxProvider);
  }
}
