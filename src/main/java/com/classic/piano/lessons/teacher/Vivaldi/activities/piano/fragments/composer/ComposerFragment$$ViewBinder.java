/*
 * Wires a ComposerFragment to its layout: binds the composer picture and description views, and
 * attaches debounced click listeners to five toolbar buttons that forward to the fragment's
 * navigation methods. Every lookup uses findRequiredView, so the layout must contain all seven ids
 * or binding throws. unbind clears only the two view fields; the listeners stay attached to their
 * views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.composer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class ComposerFragment$$ViewBinder<T extends ComposerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.composer_fragment_picture, "field 'composerImage'");
    target.composerImage = finder.castView(view, R.id.composer_fragment_picture, "field 'composerImage'");
    view = finder.findRequiredView(source, R.id.composer_fragment_description, "field 'composerDescription'");
    target.composerDescription = finder.castView(view, R.id.composer_fragment_description, "field 'composerDescription'");
    // The toolbar buttons are bound for clicks only; no field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
    // Each listener holds the final target reference, so it calls into the fragment for as long as
    // the view keeps the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToMenu();
      }
    });
    // Song-picking, instrument, playback and background-music buttons follow the same pattern,
    // each forwarding to one fragment method.
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing these drops the fragment's references to the destroyed view hierarchy.
    target.composerImage = null;
    target.composerDescription = null;
  }
}
