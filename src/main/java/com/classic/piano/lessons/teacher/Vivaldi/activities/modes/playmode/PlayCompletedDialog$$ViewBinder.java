/*
 * Connects PlayCompletedDialog to its inflated layout. bind looks up the info text and the two
 * buttons by id in the given source view, stores them in the dialog's package-visible fields and
 * routes each button's clicks to the dialog's handler, while unbind drops those references. The
 * quoted field and method names appear only in the error reported when a required view is missing.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class PlayCompletedDialog$$ViewBinder<T extends PlayCompletedDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.completed_dialog_info_tv, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.completed_dialog_info_tv, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.completed_dialog_back_btn, "field 'restartButton' and method 'onRestartButtonClick'");
    target.restartButton = finder.castView(view, R.id.completed_dialog_back_btn, "field 'restartButton'");
    // Debounced, so taps that arrive before the previous click has been handled produce a single
    // onRestartButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRestartButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.completed_dialog_ok_btn, "field 'doneButton' and method 'onDoneButtonClick'");
    target.doneButton = finder.castView(view, R.id.completed_dialog_ok_btn, "field 'doneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneButtonClick();
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in the dialog's onDestroyView, so the fragment holds no
   * views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mInfo = null;
    target.restartButton = null;
    target.doneButton = null;
  }
}
