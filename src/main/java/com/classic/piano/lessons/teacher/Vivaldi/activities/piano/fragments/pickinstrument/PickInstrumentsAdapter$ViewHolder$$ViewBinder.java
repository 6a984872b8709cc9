/*
 * Binds the four views of one instrument row to a holder's fields and clears them again. bind
 * looks each view up by resource id in the source and casts it to the field's type.
 * findRequiredView fails instead of leaving a field null when an id is missing from the layout.
 * bind must run before the holder's fields are read.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PickInstrumentsAdapter$ViewHolder$$ViewBinder<T extends PickInstrumentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_btn, "field 'mSqrBtn'");
    target.mSqrBtn = finder.castView(view, R.id.entry_pick_instrument_btn, "field 'mSqrBtn'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_blockade_rl, "field 'mSqrBlockade'");
    target.mSqrBlockade = finder.castView(view, R.id.entry_pick_instrument_blockade_rl, "field 'mSqrBlockade'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_name_tv, "field 'mInstrumentName'");
    target.mInstrumentName = finder.castView(view, R.id.entry_pick_instrument_name_tv, "field 'mInstrumentName'");
    view = finder.findRequiredView(source, R.id.entry_pick_instrument_check_rl, "field 'mCheck'");
    target.mCheck = finder.castView(view, R.id.entry_pick_instrument_check_rl, "field 'mCheck'");
  }

  /**
   * Nulls every field bind set, so the holder stops referencing the row's views; the fields stay
   * null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mSqrBtn = null;
    target.mSqrBlockade = null;
    target.mInstrumentName = null;
    target.mCheck = null;
  }
}
