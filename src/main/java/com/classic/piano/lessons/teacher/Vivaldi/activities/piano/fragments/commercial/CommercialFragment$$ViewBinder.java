/*
 * Binds a CommercialFragment's reward-amount text and ad button from the inflated layout, and
 * routes taps on that button to onOpenAdBtnClick. unbind clears both view fields, so the fragment
 * holds no views after its view is torn down.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.commercial;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class CommercialFragment$$ViewBinder<T extends CommercialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.commercial_fragment_notes_value_tv, "field 'mNotesValueTV'");
    target.mNotesValueTV = finder.castView(view, R.id.commercial_fragment_notes_value_tv, "field 'mNotesValueTV'");
    view = finder.findRequiredView(source, R.id.commercial_fragment_open_ad_btn, "field 'adBtn' and method 'onOpenAdBtnClick'");
    target.adBtn = finder.castView(view, R.id.commercial_fragment_open_ad_btn, "field 'adBtn'");
    // The debouncing listener drops a second tap that arrives before the first one's reset, so one
    // quick double tap opens the ad once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenAdBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the button view.
    target.mNotesValueTV = null;
    target.adBtn = null;
  }
}
