/*
 * Connects the eight views of a PickSongListAdapter row, one text view and seven image buttons, to
 * the holder's fields. bind looks up each one by id as a required view and casts it to TextView or
 * ImageButton. unbind sets every field back to null, so the holder stops referring to the row's
 * views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PickSongListAdapter$ViewHolder$$ViewBinder<T extends PickSongListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView throws when an id is absent from the row layout,
   * and the quoted field name identifies which one in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.entry_pick_song_song_name_tv, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.entry_pick_song_song_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_buy_ib, "field 'buyButton'");
    target.buyButton = finder.<ImageButton>castView(view, R.id.entry_pick_song_buy_ib, "field 'buyButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_learn_mode_ib, "field 'learnButton'");
    target.learnButton = finder.<ImageButton>castView(view, R.id.entry_pick_song_learn_mode_ib, "field 'learnButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_play_mode_ib, "field 'playButton'");
    target.playButton = finder.<ImageButton>castView(view, R.id.entry_pick_song_play_mode_ib, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_listen_mode_ib, "field 'listenButton'");
    target.listenButton = finder.<ImageButton>castView(view, R.id.entry_pick_song_listen_mode_ib, "field 'listenButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_favourites_iv, "field 'favouritesButton'");
    target.favouritesButton = finder.<ImageButton>castView(view, R.id.entry_pick_song_favourites_iv, "field 'favouritesButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_song_delete_ib, "field 'deleteButton'");
    target.deleteButton = finder.<ImageButton>castView(view, R.id.entry_pick_song_delete_ib, "field 'deleteButton'");
    // The report button is bound last. Its order here has no effect, since each lookup is
    // independent of the others.
    view = finder.findRequiredView(source, R.id.entry_pick_song_error_btn, "field 'errorButton'");
    target.errorButton = finder.<ImageButton>castView(view, R.id.entry_pick_song_error_btn, "field 'errorButton'");
  }

  /**
   * After unbind, any code that touches these fields sees null rather than the old views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.buyButton = null;
    target.learnButton = null;
    target.playButton = null;
    target.listenButton = null;
    target.favouritesButton = null;
    target.deleteButton = null;
    target.errorButton = null;
  }
}
