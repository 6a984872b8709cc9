/*
 * Connects the pick-song screen's layout views to the matching PickSongFragment fields and
 * forwards their clicks, editor actions and text edits to the fragment's handler methods. bind
 * looks up each view in the given source with the Finder, stores it in the target field, and
 * attaches a listener that calls one fragment method. unbind later clears the stored fields. The
 * fragment calls bind from onCreateView and unbind from onDestroyView, so the fields are usable
 * only between those two calls.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

/**
 * Works for PickSongFragment or any subclass, because it reaches the fields and handler methods
 * through the generic target.
 */
public class PickSongFragment$$ViewBinder<T extends PickSongFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: if an id is missing from the source, or the view has the wrong
   * type, binding stops with an error. The quoted description in that error names the field or
   * method that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so each listener is attached to the view found just
    // before it.
    View view;
    // Found in the inflated fragment layout passed to ButterKnife.bind in onCreateView.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_rv, "field 'mSongsList'");
    // castView converts the found View to the declared field type, here a RecyclerView.
    target.mSongsList = finder.castView(view, R.id.pick_song_fragment_rv, "field 'mSongsList'");
    view = finder.findRequiredView(source, R.id.pick_song_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.pick_song_fragment_cash_ballance_tv, "field 'mCashBalanceTV'");
    // The description names both the field and the click method, so a failed lookup reports both.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_very_easy_label_ib, "field 'veryEasyLabel' and method 'onVeryEasyBtnClick'");
    target.veryEasyLabel = finder.castView(view, R.id.pick_song_fragment_very_easy_label_ib, "field 'veryEasyLabel'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has been
    // handled on the main thread.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // The fragment method itself returns early while its tutorial is showing.
          target.onVeryEasyBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_easy_label_ib, "field 'easyLabel' and method 'onEasyBtnClick'");
    target.easyLabel = finder.castView(view, R.id.pick_song_fragment_easy_label_ib, "field 'easyLabel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onEasyBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_normal_label_ib, "field 'normalLabel' and method 'onNormalBtnClick'");
    target.normalLabel = finder.castView(view, R.id.pick_song_fragment_normal_label_ib, "field 'normalLabel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onNormalBtnClick();
        }
      });
    // The layout id mentions "pro", but the click is routed to onHardBtnClick.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_pro_label_ib, "field 'proLabel' and method 'onHardBtnClick'");
    target.proLabel = finder.castView(view, R.id.pick_song_fragment_pro_label_ib, "field 'proLabel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onHardBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_downloads_label_ib, "field 'downloadsLabel' and method 'onDownloadsClick'");
    target.downloadsLabel = finder.castView(view, R.id.pick_song_fragment_downloads_label_ib, "field 'downloadsLabel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onDownloadsClick();
        }
      });
    // The records id is stored in mySongsLabel and its clicks go to onRecordsClick.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_records_label_ib, "field 'mySongsLabel' and method 'onRecordsClick'");
    target.mySongsLabel = finder.castView(view, R.id.pick_song_fragment_records_label_ib, "field 'mySongsLabel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onRecordsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pick_song_fragment_favourites_label_ib, "field 'favouritesLabel' and method 'onFavoritesClick'");
    target.favouritesLabel = finder.castView(view, R.id.pick_song_fragment_favourites_label_ib, "field 'favouritesLabel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onFavoritesClick();
        }
      });
    // cornerColorer is stored without a listener; the fragment only changes its visibility.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_background_colorer_iv, "field 'cornerColorer'");
    target.cornerColorer = finder.castView(view, R.id.pick_song_fragment_background_colorer_iv, "field 'cornerColorer'");
    // pickSongBtn also gets no click handler; the fragment only sets its opacity.
    view = finder.findRequiredView(source, R.id.toolbar_pick_song_btn, "field 'pickSongBtn'");
    target.pickSongBtn = finder.castView(view, R.id.toolbar_pick_song_btn, "field 'pickSongBtn'");
    view = finder.findRequiredView(source, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton' and method 'onPickInstrumentButtonClick'");
    target.pickInstrumentButton = finder.castView(view, R.id.toolbar_pick_instrument_btn, "field 'pickInstrumentButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onPickInstrumentButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_background_music_btn, "field 'backgroundMusic' and method 'onBackgroundMusicBtnClick'");
    target.backgroundMusic = finder.castView(view, R.id.toolbar_background_music_btn, "field 'backgroundMusic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onBackgroundMusicBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "field 'mMenuBtn' and method 'backToMenu'");
    target.mMenuBtn = finder.castView(view, R.id.toolbar_menu_btn, "field 'mMenuBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.backToMenu();
        }
      });
    // The search field gets two listeners, one for the keyboard action key and one for text
    // changes.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_search_et, "field 'searchEditText', method 'onEditor', and method 'onText'");
    target.searchEditText = finder.castView(view, R.id.pick_song_fragment_search_et, "field 'searchEditText'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // Returning true marks the editor action as consumed, and onEditor always returns true.
          return target.onEditor();
        }
      });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // This fires on every change, including the fragment's own setText(""), which the fragment
        // guards with blockOnTextChanged.
        target.onText();
      }

      // Left empty because TextWatcher requires all three callbacks.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // The tutorial overlay views below are toggled by the fragment's tutorial steps.
    view = finder.findRequiredView(source, R.id.tutorial_rl, "field 'tutorialRl'");
    target.tutorialRl = finder.castView(view, R.id.tutorial_rl, "field 'tutorialRl'");
    view = finder.findRequiredView(source, R.id.tutorial_text_tv, "field 'tutorial2Tv'");
    target.tutorial2Tv = finder.castView(view, R.id.tutorial_text_tv, "field 'tutorial2Tv'");
    view = finder.findRequiredView(source, R.id.tutorial_left_ib, "field 'prevTutorialBtn' and method 'tutorialPrev'");
    target.prevTutorialBtn = finder.castView(view, R.id.tutorial_left_ib, "field 'prevTutorialBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.tutorialPrev();
        }
      });
    view = finder.findRequiredView(source, R.id.tutorial_right_ib, "field 'nextTutorialBtn' and method 'tutorialNext'");
    target.nextTutorialBtn = finder.castView(view, R.id.tutorial_right_ib, "field 'nextTutorialBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.tutorialNext();
        }
      });
    // This view has a click method but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tutorial_close_ib, "method 'onClickCloseTutorial'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickCloseTutorial();
        }
      });
    // The playback button is also bound for its click only.
    view = finder.findRequiredView(source, R.id.toolbar_playback_btn, "method 'openPlaybackFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.openPlaybackFragment();
        }
      });
    // The search button runs the same online search that the editor action triggers.
    view = finder.findRequiredView(source, R.id.pick_song_fragment_search_ib, "method 'onSearchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSearchClick();
        }
      });
  }

  /**
   * Clears every field that bind set. Listeners stay attached to the views, which are discarded
   * along with the view hierarchy. After this call the fragment must not touch these fields until
   * it binds again.
   */
  @Override public void unbind(T target) {
    target.mSongsList = null;
    target.mCashBalanceTV = null;
    target.veryEasyLabel = null;
    target.easyLabel = null;
    target.normalLabel = null;
    target.proLabel = null;
    target.downloadsLabel = null;
    target.mySongsLabel = null;
    target.favouritesLabel = null;
    target.cornerColorer = null;
    target.pickSongBtn = null;
    target.pickInstrumentButton = null;
    target.backgroundMusic = null;
    target.mMenuBtn = null;
    target.searchEditText = null;
    target.tutorialRl = null;
    target.tutorial2Tv = null;
    target.prevTutorialBtn = null;
    target.nextTutorialBtn = null;
  }
}
