/*
 * Binds the learning screen's views to the activity's fields: the ad container, the keyboard and
 * the start/refresh button. bind looks up each view by id with findRequiredView, which fails with
 * the quoted field description if the id is missing, and then casts the view to the field's type.
 * A click on the button calls onStartRefreshBtnClick through a debouncing listener, which ignores
 * rapid repeat clicks. unbind clears the same three fields so the views can be released.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.LearningModeKeyboard;

public class LearningModeActivity$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.learning_mode_activity_admob_rl, "field 'mADMOB'");
    target.mADMOB = finder.castView(view, R.id.learning_mode_activity_admob_rl, "field 'mADMOB'");
    view = finder.findRequiredView(source, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    target.mKeyboard = finder.castView(view, R.id.learning_mode_activity_keyboard, "field 'mKeyboard'");
    // The button's view receives both the field and the click listener, so this lookup's
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn' and method 'onStartRefreshBtnClick'");
    target.startRefreshBtn = finder.castView(view, R.id.learning_mode_activity_start_refresh_btn, "field 'startRefreshBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartRefreshBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mADMOB = null;
    target.mKeyboard = null;
    target.startRefreshBtn = null;
  }
}
