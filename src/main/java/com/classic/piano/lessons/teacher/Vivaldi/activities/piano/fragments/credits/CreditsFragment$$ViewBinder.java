/*
 * Connects CreditsFragment to its layout. bind stores the credits RecyclerView in mCreditsList and
 * attaches click listeners to five toolbar buttons, each forwarding to one fragment method. The
 * listeners are DebouncingOnClickListener, which drops further clicks until shortly after one is
 * handled. unbind clears only mCreditsList, so the listeners stay attached to their views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.credits;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class CreditsFragment$$ViewBinder<T extends CreditsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.credits_fragment_credits_rv, "field 'mCreditsList'");
        target.mCreditsList = (RecyclerView) finder.castView(view, R.id.credits_fragment_credits_rv, "field 'mCreditsList'");
        // The quoted text names the target method and appears in the failure message if this
        // button id is missing from the layout.
        view = finder.findRequiredView(source, R.id.toolbar_menu_btn, "method 'backToMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.backToMenu();
            }

        });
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
        // Only the field is cleared; the click listeners set in bind remain on their views.
        target.mCreditsList = null;
    }

}
