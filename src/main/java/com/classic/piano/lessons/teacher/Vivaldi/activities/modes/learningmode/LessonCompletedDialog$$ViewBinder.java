/*
 * Binds the completion dialog's info text and two buttons to the fragment's fields and wires their
 * clicks. The back button calls onRestartLessonButtonClick and the ok button calls
 * onPlayModeButtonClick, each through a debouncing listener that ignores rapid repeat clicks. A
 * required lookup fails with the quoted field description if its id is missing. unbind, called
 * from the fragment's onDestroyView, sets the three fields to null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class LessonCompletedDialog$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LessonCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.completed_dialog_back_btn, "field 'backBtn' and method 'onRestartLessonButtonClick'");
    target.backBtn = finder.castView(view, R.id.completed_dialog_back_btn, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartLessonButtonClick();
      }
    });
    // The view variable is reused for each lookup, so each button's listener is attached right
    // after that button is found.
    view = finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "field 'okBtn' and method 'onPlayModeButtonClick'");
    target.okBtn = finder.castView(view, R.id.completed_dialog_ok_btn, "field 'okBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayModeButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mInfo = null;
    target.backBtn = null;
    target.okBtn = null;
  }
}
