/*
 * Connects a PickBackgroundMusicFragment's fields and click handlers to the views of its inflated
 * layout. bind looks up each view by id, casts it into the matching fragment field, and gives each
 * button a listener that calls the matching fragment method. unbind clears the same six fields
 * once the view is gone.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PickBackgroundMusicFragment$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description is
    // used in that error message, so a layout change that drops an id fails at bind time rather
    // than later.
    view = finder.findRequiredView(source, R.id.pick_background_music_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.pick_background_music_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.pick_background_music_fragment_list_rv, "field 'mSongsList'");
    target.mSongsList = finder.castView(view, R.id.pick_background_music_fragment_list_rv, "field 'mSongsList'");
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "field 'mPickInstrumentBtn' and method 'onPickInstrumentButtonClick'");
    target.mPickInstrumentBtn = finder.castView(view, R.id.toolbar_pick_instrument_btn, "field 'mPickInstrumentBtn'");
    // DebouncingOnClickListener wraps the handler so rapid repeated taps do not each start a
    // fragment switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "field 'mPickSongBtn' and method 'openPickSongFragment'");
    target.mPickSongBtn = finder.castView(view, R.id.toolbar_pick_song_btn, "field 'mPickSongBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'backgroundMusic'");
    target.backgroundMusic = finder.castView(view, R.id.toolbar_background_music_btn, "field 'backgroundMusic'");
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "field 'mMenuBtn' and method 'backToMenu'");
    target.mMenuBtn = finder.castView(view, R.id.toolbar_menu_btn, "field 'mMenuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.backToMenu();
      }
    });
    // The playback button has a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openPlaybackFragment();
      }
    });
  }

  /**
   * Only field references are nulled here; the click listeners stay on the views, which are
   * discarded with the destroyed view hierarchy.
   */
  @Override
  public void unbind(T target) {
    target.mCashBalanceTV = null;
    target.mSongsList = null;
    target.mPickInstrumentBtn = null;
    target.mPickSongBtn = null;
    target.backgroundMusic = null;
    target.mMenuBtn = null;
  }
}
