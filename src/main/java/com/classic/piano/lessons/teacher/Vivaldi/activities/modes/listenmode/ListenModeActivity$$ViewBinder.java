/*
 * Binds the listen-mode screen's views to its activity. bind looks up five required views by
 * resource id, casts each one to its field's type and stores it on the target. It also hooks the
 * start button to the activity's onStartButtonClick. unbind clears the same five fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.ListenModeKeyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.keysdispenser.KeysDispenser;

public class ListenModeActivity$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode.ListenModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.listen_mode_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.listen_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = finder.castView(view, R.id.listen_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = finder.findRequiredView(source, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = finder.castView(view, R.id.listen_mode_activity_start_rl, "field 'mButtonLayout'");
    // The description names both the field and the click method, so an error for a missing view
    // reports both of its uses. The same view is then cast to the field's type and given the click
    // listener.
    view = finder.findRequiredView(source, R.id.listen_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = finder.castView(view, R.id.listen_mode_activity_start_btn, "field 'mStartButton'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap calls
    // onStartButtonClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind the target must not touch these fields, since each one is null until bind runs
    // again.
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
