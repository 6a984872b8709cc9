/*
 * Connects the melody-line dialog's track list, info text and done button to its fields. A
 * debounced click listener on the button forwards to doneButton, and unbind clears the three
 * fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class ChooseMelodyLineDialogFragment$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.ChooseMelodyLineDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    target.mRV = finder.castView(view, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_info_tv, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.edit_background_music_dialog_info_tv, "field 'questionTv'");
    // The done button is required in the layout; without it, bind throws and names both the field
    // and the method.
    view = finder.findRequiredView(source, R.id.edit_background_music_dialog_done_btn, "field 'doneBtnLl' and method 'doneButton'");
    target.doneBtnLl = finder.castView(view, R.id.edit_background_music_dialog_done_btn, "field 'doneBtnLl'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doneButton();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listener stays on the discarded button.
   */
  @Override public void unbind(T target) {
    target.mRV = null;
    target.questionTv = null;
    target.doneBtnLl = null;
  }
}
