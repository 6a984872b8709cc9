/*
 * Binds the delete dialog's four views to the target fragment's fields and sends taps on the yes
 * and no buttons to its onYesClick and onNoClick methods; unbind later clears those same fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class DeleteSongDialogFragment$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the layout lacks this id, ButterKnife throws instead of
    // leaving the field null, and the message names the field.
    view = finder.findRequiredView(source, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
    target.mQuestionTV = finder.castView(view, R.id.buy_dialog_question_tv, "field 'mQuestionTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "field 'noBtn' and method 'onNoClick'");
    target.noBtn = finder.castView(view, R.id.buy_dialog_no_btn, "field 'noBtn'");
    // DebouncingOnClickListener lets the first click through and ignores later clicks until the
    // main thread re-enables it, so a double tap does not call onNoClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "field 'yesBtn' and method 'onYesClick'");
    target.yesBtn = finder.castView(view, R.id.buy_dialog_yes_btn, "field 'yesBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onYesClick();
      }
    });
  }

  /**
   * Drops the view references so the fragment keeps none once its view is torn down.
   */
  @Override public void unbind(T target) {
    target.mQuestionTV = null;
    target.mPriceTV = null;
    target.noBtn = null;
    target.yesBtn = null;
  }
}
