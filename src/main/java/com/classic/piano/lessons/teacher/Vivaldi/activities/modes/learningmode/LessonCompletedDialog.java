/*
 * Frameless dialog fragment shown when a lesson ends, offering to repeat the lesson or move to
 * play mode. The hosting activity must implement Listener, which onAttach checks, and both button
 * clicks go to that listener. onCreateView inflates and binds the layout, removes the title bar
 * and builds the message with a cash icon. Under a Polish locale it also switches to Polish button
 * images. onDestroyView unbinds the views.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

import java.util.Locale;

public class LessonCompletedDialog extends DialogFragment {

    @Bind(R.id.completed_dialog_back_btn)
    Button backBtn;
    @Bind(R.id.completed_dialog_ok_btn)
    Button okBtn;
    @Bind(R.id.completed_dialog_info_tv)
    TextView mInfo;

    public interface Listener {
        void onLessonRestartAfterFinished();
        void onPlayModeAfterFinished();
    }

    private Context ctx;
    private Listener callback;

    public LessonCompletedDialog() {

    }

    public static LessonCompletedDialog newInstance() {
        LessonCompletedDialog dialog = new LessonCompletedDialog();


        // The frameless style is set on the instance, and no arguments bundle is passed.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        return dialog;
    }

    @Override
    public void onAttach(Context ctx) {

        super.onAttach(ctx);
        try {
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            // A host that does not implement Listener fails at once, with its description followed
            // by Global.NO_LISTENER.
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back inside the dialog is passed to the activity's own onBackPressed, so the activity's
        // back handling runs instead of the dialog just being dismissed.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
        ButterKnife.bind(this, view);

        // The title feature is requested here, before the fragment sets the inflated view as the
        // dialog's content, which requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        fillTV();

        if (Locale.getDefault().getLanguage().equals("pl")) {
            backBtn.setBackgroundResource(R.drawable.dialog_again_selector_pl);
            okBtn.setBackgroundResource(R.drawable.menu_play_selector_pl);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void fillTV() {
        Drawable ic = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is sized to a square one text line high.
        ic.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ctx.getString(R.string.lesson_mode_info));
        ssb.append("  ");
        // Two spaces are appended and the span covers the first one. For example, a 4-character
        // text becomes length 6, the icon replaces index 4, and index 5 stays a trailing space.
        ssb.setSpan(new ImageSpan(ic, ImageSpan.ALIGN_BASELINE), ssb.length() - 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInfo.setText(ssb);
    }

    @OnClick(R.id.completed_dialog_back_btn)
    public void onRestartLessonButtonClick() {
        // Only the restart path dismisses the dialog here; the play-mode path finishes the hosting
        // activity instead.
        this.dismiss();
        callback.onLessonRestartAfterFinished();
    }

    @OnClick(R.id.completed_dialog_ok_btn)
    public void onPlayModeButtonClick() {
        callback.onPlayModeAfterFinished();
    }
}
