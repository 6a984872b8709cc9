/*
 * Binds the views of a PianoActivity layout to the activity's fields, wires click handlers to its
 * methods, and clears those fields again on unbind. bind looks up each view by resource id in
 * source through the Finder and casts it to the field's type. Views that have a handler get a
 * DebouncingOnClickListener that calls the matching method on the target. Only the plus-one view
 * is looked up as optional. Every other lookup is required and fails with the quoted description,
 * so a layout missing one of them cannot be bound.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PianoActivity$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The optional lookup gives null when the layout has no view with this id, so mPlusOneButton
    // may stay null and the activity has to check it before use.
    view = finder.findOptionalView(source, R.id.plus_one_button, null);
    target.mPlusOneButton = finder.castView(view, R.id.plus_one_button, "field 'mPlusOneButton'");
    view = finder.findRequiredView(source, R.id.piano_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.piano_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.piano_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.piano_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.piano_activity_size_seekbar, "field 'mSizeSeekBar'");
    target.mSizeSeekBar = finder.castView(view, R.id.piano_activity_size_seekbar, "field 'mSizeSeekBar'");
    view = finder.findRequiredView(source, R.id.piano_activity_position_seekbar, "field 'mPositionSeekBar'");
    target.mPositionSeekBar = finder.castView(view, R.id.piano_activity_position_seekbar, "field 'mPositionSeekBar'");
    // The description names both the field and the handler, so an error for a missing view points
    // at both places that depend on it.
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'backgroundMusic' and method 'onBackgroundMusicBtnClick'");
    target.backgroundMusic = finder.castView(view, R.id.toolbar_background_music_btn, "field 'backgroundMusic'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "field 'mMenuBtn'");
    target.mMenuBtn = finder.castView(view, R.id.toolbar_menu_btn, "field 'mMenuBtn'");
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "field 'mPickInstrumentBtn' and method 'onPickInstrumentButtonClick'");
    target.mPickInstrumentBtn = finder.castView(view, R.id.toolbar_pick_instrument_btn, "field 'mPickInstrumentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "field 'mPickSongBtn' and method 'openPickSongFragment'");
    target.mPickSongBtn = finder.castView(view, R.id.toolbar_pick_song_btn, "field 'mPickSongBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pause_record_btn, "field 'mPauseRecordingBtn' and method 'pauseRecording'");
    target.mPauseRecordingBtn = finder.castView(view, R.id.toolbar_pause_record_btn, "field 'mPauseRecordingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pauseRecording();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_toogle_record_btn, "field 'mToggleRecordingBtn' and method 'toggleRecording'");
    target.mToggleRecordingBtn = finder.castView(view, R.id.toolbar_toogle_record_btn, "field 'mToggleRecordingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleRecording();
      }
    });
    view = finder.findRequiredView(source, R.id.piano_activity_rating_promo_tv, "field 'promoTv' and method 'openRate'");
    target.promoTv = finder.castView(view, R.id.piano_activity_rating_promo_tv, "field 'promoTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openRate();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_record_ll, "field 'recordLl'");
    target.recordLl = finder.castView(view, R.id.toolbar_record_ll, "field 'recordLl'");
    // This view only carries a click handler and has no field, so nothing is stored on the target
    // and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.piano_activity_composer_ib, "method 'onComposer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onComposer();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.piano_activity_credits_ib, "method 'onCreditsBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreditsBtnClick();
      }
    });
  }

  /**
   * Only the thirteen bound fields are nulled, while the click listeners set in bind stay attached
   * to their views. The three views with only handlers (composer, playback, credits) have no field
   * to clear.
   */
  @Override public void unbind(T target) {
    target.mPlusOneButton = null;
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mSizeSeekBar = null;
    target.mPositionSeekBar = null;
    target.backgroundMusic = null;
    target.mMenuBtn = null;
    target.mPickInstrumentBtn = null;
    target.mPickSongBtn = null;
    target.mPauseRecordingBtn = null;
    target.mToggleRecordingBtn = null;
    target.promoTv = null;
    target.recordLl = null;
  }
}
