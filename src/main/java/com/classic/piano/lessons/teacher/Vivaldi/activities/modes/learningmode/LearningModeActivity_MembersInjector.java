/*
 * Fills the activity's injected fields. injectMembers first runs the supertype injector for
 * AppCompatActivity, then sets ctx, mFragmentManager and progressDialog, calling each provider's
 * get once per injection. A null instance throws NullPointerException. The constructor's asserts
 * check for null providers only when assertions are enabled, and create is a static factory that
 * passes its arguments straight to the constructor.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LearningModeActivity_MembersInjector implements MembersInjector<LearningModeActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<Context> ctxProvider;
  private final Provider<FragmentManager> mFragmentManagerProvider;
  private final Provider<Dialog> progressDialogProvider;

  public LearningModeActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Dialog> progressDialogProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
    assert mFragmentManagerProvider != null;
    this.mFragmentManagerProvider = mFragmentManagerProvider;
    assert progressDialogProvider != null;
    this.progressDialogProvider = progressDialogProvider;
  }

  @Override
  public void injectMembers(LearningModeActivity instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.ctx = ctxProvider.get();
    instance.mFragmentManager = mFragmentManagerProvider.get();
    instance.progressDialog = progressDialogProvider.get();
  }

  public static MembersInjector<LearningModeActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<Context> ctxProvider, Provider<FragmentManager> mFragmentManagerProvider, Provider<Dialog> progressDialogProvider) {  
      return new LearningModeActivity_MembersInjector(supertypeInjector, ctxProvider, mFragmentManagerProvider, progressDialogProvider);
  }
}
