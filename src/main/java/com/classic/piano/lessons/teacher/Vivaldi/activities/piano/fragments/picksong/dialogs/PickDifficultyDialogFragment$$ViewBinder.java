/*
 * Binds the four difficulty buttons to the target fragment's fields and gives each one a click
 * handler: very easy calls onVeryLowClick, easy calls onLowClick, normal calls onNormalClick and
 * pro calls onHighClick. unbind clears the four fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PickDifficultyDialogFragment$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_very_easy_btn, "field 'veryEasyBtn' and method 'onVeryLowClick'");
    target.veryEasyBtn = finder.castView(view, R.id.pick_difficulty_dialog_very_easy_btn, "field 'veryEasyBtn'");
    // The debouncing listener ignores clicks after the first until the main thread re-enables it,
    // so quick taps across several buttons do not each report a difficulty.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVeryLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_easy_btn, "field 'easyBtn' and method 'onLowClick'");
    target.easyBtn = finder.castView(view, R.id.pick_difficulty_dialog_easy_btn, "field 'easyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_normal_btn, "field 'normalBtn' and method 'onNormalClick'");
    target.normalBtn = finder.castView(view, R.id.pick_difficulty_dialog_normal_btn, "field 'normalBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNormalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_difficulty_dialog_pro_btn, "field 'proBtn' and method 'onHighClick'");
    target.proBtn = finder.castView(view, R.id.pick_difficulty_dialog_pro_btn, "field 'proBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHighClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.veryEasyBtn = null;
    target.easyBtn = null;
    target.normalBtn = null;
    target.proBtn = null;
  }
}
