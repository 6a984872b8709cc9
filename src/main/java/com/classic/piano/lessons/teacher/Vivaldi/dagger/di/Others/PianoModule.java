/*
 * Dagger module built around one activity that provides it as the Context, along with its support
 * FragmentManager. Each dialog request builds a new translucent, untitled dialog showing the
 * loading layout, and back presses and outside taps cannot cancel it. The caller must dismiss it.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.classic.piano.lessons.teacher.Vivaldi.R;

import dagger.Provides;

@dagger.Module
public class PianoModule {
    private AppCompatActivity activity;

    public PianoModule(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Provides Context provideContext() {
        return activity;
    }

    /**
     * Returns the activity's manager at call time, so it shares the activity's lifecycle and
     * state-saving rules.
     */
    @Provides FragmentManager provideManager() {
        return activity.getSupportFragmentManager();
    }

    @Provides Dialog provideDialog() {
        Dialog dialog = new Dialog(provideContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        return dialog;
    }
}
