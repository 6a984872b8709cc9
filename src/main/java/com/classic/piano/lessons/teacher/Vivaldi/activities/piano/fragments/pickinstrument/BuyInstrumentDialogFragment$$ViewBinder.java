/*
 * Connects the buy dialog's layout to BuyInstrumentDialogFragment: bind looks up the price label
 * and the YES and NO buttons by ID, stores them in the fragment's fields, and routes taps on the
 * two buttons to onYesClick and onNoClick, while unbind clears the three fields again.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.views.InfoTextView;

public class BuyInstrumentDialogFragment$$ViewBinder<T extends BuyInstrumentDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this ID, so a renamed
    // view shows up at bind time rather than as a null field.
    view = finder.findRequiredView(source, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.buy_dialog_price_tv, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.buy_dialog_yes_btn, "field 'yesBtn' and method 'onYesClick'");
    target.yesBtn = finder.castView(view, R.id.buy_dialog_yes_btn, "field 'yesBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buy_dialog_no_btn, "field 'noBtn' and method 'onNoClick'");
    target.noBtn = finder.castView(view, R.id.buy_dialog_no_btn, "field 'noBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNoClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPriceTV = null;
    target.yesBtn = null;
    target.noBtn = null;
  }
}
