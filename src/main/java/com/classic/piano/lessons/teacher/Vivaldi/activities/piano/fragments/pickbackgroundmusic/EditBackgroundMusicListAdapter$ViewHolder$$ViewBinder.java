/*
 * Binds an edit-background-music row holder. bind finds the required view by id, casts it to
 * TextButton and stores it in the holder's name field; unbind sets that field back to null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.view.View;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.views.TextButton;

public class EditBackgroundMusicListAdapter$ViewHolder$$ViewBinder<T extends EditBackgroundMusicListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.entry_edit_background_music_btn, "field 'name'");
        target.name = (TextButton) finder.castView(view, R.id.entry_edit_background_music_btn, "field 'name'");
    }

    @Override
    public void unbind(T target) {
        target.name = null;
    }

}
