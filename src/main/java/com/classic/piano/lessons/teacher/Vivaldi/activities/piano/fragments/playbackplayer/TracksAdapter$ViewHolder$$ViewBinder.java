/*
 * Binds a track row's views to TracksAdapter.ViewHolder by looking up the name text and the play
 * and delete buttons by id. unbind sets all three fields back to null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.playbackplayer;

import android.view.View;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class TracksAdapter$ViewHolder$$ViewBinder<T extends TracksAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row layout lacks any of these ids, bind fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.entry_playback_player_song_name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.entry_playback_player_song_name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.entry_playback_player_play_btn, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.entry_playback_player_play_btn, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.entry_playback_player_delete_btn, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.entry_playback_player_delete_btn, "field 'deleteButton'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.playButton = null;
    target.deleteButton = null;
  }
}
