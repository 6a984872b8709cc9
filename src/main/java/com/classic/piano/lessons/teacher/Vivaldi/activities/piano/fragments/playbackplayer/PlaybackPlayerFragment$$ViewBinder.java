/*
 * Wires PlaybackPlayerFragment to its inflated layout. bind looks up three views by id and stores
 * them in the fragment's fields. It then puts click listeners on four toolbar buttons, and each
 * listener calls one handler method on the fragment. unbind clears only the three view fields; the
 * listeners stay on the views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.playbackplayer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PlaybackPlayerFragment$$ViewBinder<T extends PlaybackPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the source.
    // Every id used here must therefore exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.playback_player_fragment_tracks_rv, "field 'mTracksList'");
    target.mTracksList = finder.castView(view, R.id.playback_player_fragment_tracks_rv, "field 'mTracksList'");
    view = finder.findRequiredView(source, R.id.playback_player_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.playback_player_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "field 'playbackButton'");
    target.playbackButton = finder.castView(view, R.id.toolbar_playback_btn, "field 'playbackButton'");
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // DebouncingOnClickListener drops a tap that arrives before it re-arms, so a quick double tap
    // on a toolbar button calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.backToMenu();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openPickSongFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPickInstrumentButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackgroundMusicBtnClick();
        }
      });
  }

  /**
   * Nulling the fields here keeps the fragment from holding on to the old view hierarchy after its
   * view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mTracksList = null;
    target.mCashBalanceTV = null;
    target.playbackButton = null;
  }
}
