/*
 * Connects the pick-instrument screen's layout to PickInstrumentFragment: bind stores the cash
 * label, the category list and four toolbar buttons in the fragment's fields, and routes taps on
 * the pick-song, background-music, menu and playback buttons to the fragment's handlers. The
 * playback button is looked up only to attach its listener, so it has no field. unbind clears the
 * six fields but leaves the listeners on the views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PickInstrumentFragment$$ViewBinder<T extends PickInstrumentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the ID, so each of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.pick_instrument_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.pick_instrument_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.pick_instrument_fragment_rv, "field 'mInstrumentsRV'");
    target.mInstrumentsRV = finder.castView(view, R.id.pick_instrument_fragment_rv, "field 'mInstrumentsRV'");
    // The pick-instrument button is stored but gets no click listener here.
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton'");
    target.pickInstrumentButton = finder.castView(view, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton'");
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "field 'mPickSongBtn' and method 'openPickSongFragment'");
    target.mPickSongBtn = finder.castView(view, R.id.toolbar_pick_song_btn, "field 'mPickSongBtn'");
    // DebouncingOnClickListener collapses taps that arrive in quick succession into one call, so a
    // double tap does not switch screens twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'backgroundMusic' and method 'onBackgroundMusicBtnClick'");
    target.backgroundMusic = finder.castView(view, R.id.toolbar_background_music_btn, "field 'backgroundMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackgroundMusicBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "field 'mMenuBtn' and method 'backToMenu'");
    target.mMenuBtn = finder.castView(view, R.id.toolbar_menu_btn, "field 'mMenuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openPlaybackFragment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCashBalanceTV = null;
    target.mInstrumentsRV = null;
    target.pickInstrumentButton = null;
    target.mPickSongBtn = null;
    target.backgroundMusic = null;
    target.mMenuBtn = null;
  }
}
