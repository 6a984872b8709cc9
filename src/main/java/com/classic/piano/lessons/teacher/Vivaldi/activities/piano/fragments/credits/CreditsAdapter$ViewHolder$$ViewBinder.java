/*
 * Wires a credits row holder to its two text views. bind looks up each required view by id in the
 * row, casts it to TextView and stores it in the holder's title or content field. unbind clears
 * both fields, so the holder no longer references the views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.credits;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class CreditsAdapter$ViewHolder$$ViewBinder<T extends CreditsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the row layout, and the quoted
        // description names the field in that failure message.
        view = finder.findRequiredView(source, R.id.entry_credits_title_tv, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.entry_credits_title_tv, "field 'title'");
        view = finder.findRequiredView(source, R.id.entry_credits_content_tv, "field 'content'");
        target.content = (TextView) finder.castView(view, R.id.entry_credits_content_tv, "field 'content'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.content = null;
    }

}
