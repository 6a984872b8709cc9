/*
 * Connects the close-tutorial dialog's question text, yes and no buttons and checkbox to its
 * fields. Each button gets a debounced listener that forwards to onYes or onNo, and unbind clears
 * all four fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class CloseTutorialDialogFragment$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.CloseTutorialDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_question_tv, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.close_tutorial_dialog_question_tv, "field 'questionTv'");
    // If the yes button's id is missing from source, findRequiredView throws with this
    // description, which names the field and its handler.
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_yes_btn, "field 'yesBtn' and method 'onYes'");
    target.yesBtn = finder.castView(view, R.id.close_tutorial_dialog_yes_btn, "field 'yesBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onYes();
        }
      });
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_no_btn, "field 'noBtn' and method 'onNo'");
    target.noBtn = finder.castView(view, R.id.close_tutorial_dialog_no_btn, "field 'noBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNo();
        }
      });
    // The checkbox gets no listener; its state is read only when onYes runs.
    view = finder.findRequiredView(source, R.id.close_tutorial_dialog_checkbox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.close_tutorial_dialog_checkbox, "field 'checkBox'");
  }

  /**
   * Only the view references are cleared; listeners remain on the discarded buttons.
   */
  @Override public void unbind(T target) {
    target.questionTv = null;
    target.yesBtn = null;
    target.noBtn = null;
    target.checkBox = null;
  }
}
