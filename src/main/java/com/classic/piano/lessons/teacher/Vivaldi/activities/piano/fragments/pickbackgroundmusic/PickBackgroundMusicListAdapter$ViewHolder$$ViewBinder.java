/*
 * Connects a list row's name text and its play and edit buttons to a
 * PickBackgroundMusicListAdapter.ViewHolder. bind looks up each view by id and casts it into the
 * holder field, and unbind clears all three fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PickBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the row layout lacks this id, and the quoted field name appears in the error.
    view = finder.findRequiredView(source, R.id.entry_pick_background_music_song_namt_tv, "field 'name'");
    target.name = finder.castView(view, R.id.entry_pick_background_music_song_namt_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_pick_background_music_play_ib, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.entry_pick_background_music_play_ib, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_pick_background_music_edit_ib, "field 'editButton'");
    target.editButton = finder.castView(view, R.id.entry_pick_background_music_edit_ib, "field 'editButton'");
  }

  /**
   * Only the field references are cleared; this binder attaches no listeners.
   */
  @Override
  public void unbind(T target) {
    target.name = null;
    target.playButton = null;
    target.editButton = null;
  }
}
