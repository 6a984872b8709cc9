/*
 * Connects a ChooseMelodyLineAdapter row to its holder. bind looks up the required button by id
 * and stores it in the holder's name field. unbind sets that field back to null, so the holder no
 * longer refers to the view.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class ChooseMelodyLineAdapter$ViewHolder$$ViewBinder<T extends ChooseMelodyLineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_edit_background_music_btn, "field 'name'");
    // castView casts the found view to the field's Button type, which Java infers from the
    // assignment target.
    target.name = finder.castView(view, R.id.entry_edit_background_music_btn, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
