/*
 * Confirmation dialog for leaving the tutorial or, when changeText is true, for its end. Yes
 * passes the inverted checkbox state to onTutorialClose. No calls onTutorialAgain only in
 * end-of-tutorial mode and otherwise just closes. Back and outside touches are disabled, so the
 * buttons or pausing close it. It registers as the PianoActivity's active dialog, and dismiss
 * clears that entry.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.views.TitleTextView;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CloseTutorialDialogFragment extends DialogFragment{

    @Bind(R.id.close_tutorial_dialog_question_tv)
    TitleTextView questionTv;

    @Bind(R.id.close_tutorial_dialog_yes_btn)
    ImageButton yesBtn;

    @Bind(R.id.close_tutorial_dialog_no_btn)
    ImageButton noBtn;

    @Bind(R.id.close_tutorial_dialog_checkbox)
    CheckBox checkBox;

    Context ctx;
    TutorialListener callback;
    boolean changeText;

    @OnClick(R.id.close_tutorial_dialog_yes_btn)
    public void onYes() {
        // A checked box sends showTutorial = false, and an unchecked one sends true.
        callback.onTutorialClose(!checkBox.isChecked());
        dismiss();
    }

    @OnClick(R.id.close_tutorial_dialog_no_btn)
    public void onNo() {
        // Outside end-of-tutorial mode, No only closes the dialog and the listener hears nothing.
        if(changeText)
            callback.onTutorialAgain();
        dismiss();
    }

    public interface TutorialListener {
        void onTutorialClose(boolean showTutorial);

        void onTutorialAgain();
    }

    public static CloseTutorialDialogFragment newInstance(Context ctx, TutorialListener callback,
                                                          boolean changeText) {
        CloseTutorialDialogFragment frag = new CloseTutorialDialogFragment();
        frag.ctx = ctx;
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        frag.callback = callback;
        // With cancelable false, neither back nor an outside touch can close the dialog.
        frag.setCancelable(false);
        frag.changeText = changeText;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_close_tutorial, container, false);

        ButterKnife.bind(this, view);

        ((PianoActivity)getActivity()).setActiveDialog(this);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // Picasso loads the Polish images into the buttons' image. In end-of-tutorial mode the
        // changeText branch below sets the backgrounds instead, which an image would cover.
        if (!changeText && Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.dialog_yes_selector_pl).
                    placeholder(R.drawable.dialog_yes_selector_pl).
                    into(yesBtn);

            Picasso.with(ctx).load(R.drawable.dialog_no_selector_pl).
                    placeholder(R.drawable.dialog_no_selector_pl).
                    into(noBtn);
        }

        // End-of-tutorial mode replaces the question and sets Yes to an OK background and No to an
        // again background, with a locale-specific version for Polish.
        if(changeText) {
            questionTv.setText(ctx.getString(R.string.end_tutorial));
            yesBtn.setBackgroundResource(R.drawable.dialog_ok);
            if (Locale.getDefault().getLanguage().equals("pl"))
                noBtn.setBackgroundResource(R.drawable.dialog_again_selector_pl);
            else
                noBtn.setBackgroundResource(R.drawable.dialog_again_selector);
        }

        return view;
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    /**
     * Pausing closes the dialog without calling either listener method.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
