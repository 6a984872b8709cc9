/*
 * Connects the buy-song dialog's layout to its fields and click handlers. bind looks up the price
 * text, the question text and the two buttons in source and stores each one on target. It then
 * attaches click listeners that forward to onYesClick and onNoClick. unbind sets the same four
 * fields back to null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class BuySongDialogFragment$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.BuySongDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_question_tv, "field 'mQuestionTv'");
    target.mQuestionTv = finder.castView(view, R.id.buy_dialog_question_tv, "field 'mQuestionTv'");
    // findRequiredView throws if the id is missing from source, so the layout must contain every
    // bound id; the description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "field 'yesBtn' and method 'onYesClick'");
    target.yesBtn = finder.castView(view, R.id.buy_dialog_yes_btn, "field 'yesBtn'");
    // DebouncingOnClickListener ignores a click that follows too closely after another, so one
    // fast double tap cannot run onYesClick twice and charge twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onYesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "field 'noBtn' and method 'onNoClick'");
    target.noBtn = finder.castView(view, R.id.buy_dialog_no_btn, "field 'noBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNoClick();
        }
      });
  }

  /**
   * Only the view fields are cleared; the listeners stay attached to views that are being thrown
   * away with the layout.
   */
  @Override public void unbind(T target) {
    target.mPriceTV = null;
    target.mQuestionTv = null;
    target.yesBtn = null;
    target.noBtn = null;
  }
}
