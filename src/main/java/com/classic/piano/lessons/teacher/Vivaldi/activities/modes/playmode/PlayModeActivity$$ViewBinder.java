/*
 * Wires PlayModeActivity's layout into its fields. bind finds the ad container, the keyboard, the
 * keys dispenser, the start-button container and the start button by id, casts each one to its
 * field's declared type and stores it. It also hooks the start button's click to
 * onStartButtonClick. A missing id makes bind fail, with the quoted field name in the message.
 * unbind clears the five references, so the activity no longer holds the views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.PlayModeKeyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.keysdispenser.KeysDispenser;

public class PlayModeActivity$$ViewBinder<T extends PlayModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.play_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.play_mode_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.play_mode_activity_keyboard, "field 'mKeyboard'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    target.mKeysDispenser = finder.castView(view, R.id.play_mode_activity_keys_dispenser, "field 'mKeysDispenser'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
    target.mButtonLayout = finder.castView(view, R.id.play_mode_activity_start_rl, "field 'mButtonLayout'");
    view = finder.findRequiredView(source, R.id.play_mode_activity_start_btn, "field 'mStartButton' and method 'onStartButtonClick'");
    target.mStartButton = finder.castView(view, R.id.play_mode_activity_start_btn, "field 'mStartButton'");
    // Debounced, so taps that arrive before the previous click has been handled do not start the
    // dispenser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.mKeysDispenser = null;
    target.mButtonLayout = null;
    target.mStartButton = null;
  }
}
