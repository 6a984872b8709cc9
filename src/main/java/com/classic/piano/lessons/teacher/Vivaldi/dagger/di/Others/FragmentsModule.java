/*
 * Dagger module built around one fragment that provides the fragment's context and a loading
 * dialog made from it. Each dialog request builds a new translucent, untitled dialog that back
 * presses and outside taps cannot cancel. The fragment must be attached when these providers run,
 * because its context is read at that moment.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.classic.piano.lessons.teacher.Vivaldi.R;

import dagger.Provides;

@dagger.Module
public class FragmentsModule {
    private Fragment fragment;

    public FragmentsModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides Context provideContext() {
        return fragment.getContext();
    }

    @Provides Dialog provideDialog() {
        Dialog dialog = new Dialog(provideContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        return dialog;
    }
}
