/*
 * Binds the error dialog's question text and message field to the target fragment. It sends the
 * message field's editor actions to onEnter and taps on the yes button to onYesClick. unbind
 * clears the two fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.classic.piano.lessons.teacher.Vivaldi.R;

public class SendErrorDialogFragment$$ViewBinder<T extends com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
    target.mQuestionTV = finder.castView(view, R.id.error_dialog_question_tv, "field 'mQuestionTV'");
    view = finder.findRequiredView(source, R.id.error_dialog_message_et, "field 'messageEt' and method 'onEnter'");
    target.messageEt = finder.castView(view, R.id.error_dialog_message_et, "field 'messageEt'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEnter();
      }
    });
    // The yes button is looked up only to attach its click handler. No field holds it, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.error_dialog_yes_btn, "method 'onYesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onYesClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mQuestionTV = null;
    target.messageEt = null;
  }
}
