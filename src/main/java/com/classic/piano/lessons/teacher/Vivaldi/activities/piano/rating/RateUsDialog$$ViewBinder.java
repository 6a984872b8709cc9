/*
 * Wires RateUsDialog's four views from a layout source. bind looks up each required view by id and
 * casts it into the matching target field. For the three buttons, it also attaches a click
 * listener that calls the dialog's handler. unbind nulls the same four fields so the target stops
 * holding the views. The handlers can fire only after bind has run.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.rating;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class RateUsDialog$$ViewBinder<T extends RateUsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field or method in the error raised when the id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.rate_us_dialog_later_button, "field 'laterBtn' and method 'onLaterButtonClicked'");
    target.laterBtn = finder.castView(view, R.id.rate_us_dialog_later_button, "field 'laterBtn'");
    // A debouncing listener ignores a second tap that arrives before it resets, so a double tap
    // does not run a handler that dismisses twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLaterButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_us_dialog_never_button, "field 'neverBtn' and method 'onNeverButtonClicked'");
    target.neverBtn = finder.castView(view, R.id.rate_us_dialog_never_button, "field 'neverBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNeverButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.rate_us_dialog_rate_button, "field 'rateBtn' and method 'onRateUsButtonClicked'");
    target.rateBtn = finder.castView(view, R.id.rate_us_dialog_rate_button, "field 'rateBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRateUsButtonClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mInfo = null;
    target.laterBtn = null;
    target.neverBtn = null;
    target.rateBtn = null;
  }
}
