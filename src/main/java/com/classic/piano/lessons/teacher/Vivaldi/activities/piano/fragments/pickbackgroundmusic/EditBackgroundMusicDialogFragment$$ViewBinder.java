/*
 * Connects EditBackgroundMusicDialogFragment to its layout. bind stores the track list
 * RecyclerView in mRV and sets a debounced click listener on the done button that calls
 * onDoneButtonClick. unbind clears mRV only, leaving the listener on the button.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class EditBackgroundMusicDialogFragment$$ViewBinder<T extends EditBackgroundMusicDialogFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
        target.mRV = (RecyclerView) finder.castView(view, R.id.edit_background_music_dialog_tracks_rv, "field 'mRV'");
        // A missing done button id throws here, with the quoted method description in the message.
        view = finder.findRequiredView(source, R.id.edit_background_music_dialog_done_btn, "method 'onDoneButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onDoneButtonClick();
            }

        });
    }

    @Override
    public void unbind(T target) {
        target.mRV = null;
    }

}
