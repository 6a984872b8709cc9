/*
 * Connects a DownloadSongAdapter row's download button and title view to its holder. bind finds
 * each required view by id and casts it to ImageButton or TitleTextView. unbind sets both fields
 * back to null.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.views.TitleTextView;

public class DownloadSongAdapter$ViewHolder$$ViewBinder<T extends DownloadSongAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row layout lacks the id, findRequiredView throws, and the quoted field name appears
    // in the error message.
    view = finder.findRequiredView(source, R.id.entry_download_btn, "field 'downloadButton'");
    target.downloadButton = finder.<ImageButton>castView(view, R.id.entry_download_btn, "field 'downloadButton'");
    view = finder.findRequiredView(source, R.id.entry_download_song_name_tv, "field 'songNameTv'");
    target.songNameTv = finder.<TitleTextView>castView(view, R.id.entry_download_song_name_tv, "field 'songNameTv'");
  }

  @Override public void unbind(T target) {
    target.downloadButton = null;
    target.songNameTv = null;
  }
}
