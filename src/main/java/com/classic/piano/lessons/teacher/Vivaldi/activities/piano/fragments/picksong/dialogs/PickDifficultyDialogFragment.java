/*
 * Offers four difficulty levels, reports the chosen one to a DifficultyListener as a double
 * factor, then closes. newInstance supplies the context and listener. onCreateView inflates the
 * layout, binds the buttons, registers the dialog as the host PianoActivity's active dialog and,
 * for a Polish locale, swaps in Polish button images. Both dismiss and onPause close the dialog
 * and clear that registration.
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
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class PickDifficultyDialogFragment extends DialogFragment {

    @Bind(R.id.pick_difficulty_dialog_very_easy_btn)
    ImageButton veryEasyBtn;
    @Bind(R.id.pick_difficulty_dialog_easy_btn)
    ImageButton easyBtn;
    @Bind(R.id.pick_difficulty_dialog_normal_btn)
    ImageButton normalBtn;
    @Bind(R.id.pick_difficulty_dialog_pro_btn)
    ImageButton proBtn;

    Context ctx;
    DifficultyListener callback;

    /**
     * The factors fall as the level rises: very easy 2, easy 4/3, normal 1, pro about 2/3. From
     * one level to the next the factor is divided by 1.5, then 4/3, then 1.5.
     */
    @OnClick(R.id.pick_difficulty_dialog_very_easy_btn)
    public void onVeryLowClick(){
        callback.onDifficultyPicked(2);
        dismiss();
    }
    /**
     * Each handler reports to the listener before dismissing, so the listener runs while the
     * dialog is still attached.
     */
    @OnClick(R.id.pick_difficulty_dialog_easy_btn)
    public void onLowClick(){
        callback.onDifficultyPicked(4.0/3.0);
        dismiss();
    }
    @OnClick(R.id.pick_difficulty_dialog_normal_btn)
    public void onNormalClick(){
        callback.onDifficultyPicked(1);
        dismiss();
    }
    @OnClick(R.id.pick_difficulty_dialog_pro_btn)
    public void onHighClick(){
        callback.onDifficultyPicked(0.6666666666666667);
        dismiss();
    }

    /**
     * Receives the factor picked in the dialog; it is called from a button click, on the main
     * thread.
     */
    public interface DifficultyListener{
        void onDifficultyPicked(double difficulty);
    }

    public static PickDifficultyDialogFragment newInstance(Context ctx, DifficultyListener callback){
        PickDifficultyDialogFragment dialog = new PickDifficultyDialogFragment();
        dialog.ctx = ctx;
        dialog.callback = callback;
        // STYLE_NO_FRAME with theme 0 removes the frame and keeps the default theme.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_pick_difficulty, container, false);
        ButterKnife.bind(this, view);
        // Must run before DialogFragment sets the dialog's content, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        ((PianoActivity)getActivity()).setActiveDialog(this);

        // Each Picasso call loads a Polish selector drawable into one button, with the same
        // drawable as placeholder so it appears at once.
        if(Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx)
                    .load(R.drawable.dialog_veryeasy_selector_pl)
                    .placeholder(R.drawable.dialog_veryeasy_selector_pl)
                    .into(veryEasyBtn);
            Picasso.with(ctx)
                    .load(R.drawable.dialog_easy_selector_pl)
                    .placeholder(R.drawable.dialog_easy_selector_pl)
                    .into(easyBtn);
            Picasso.with(ctx)
                    .load(R.drawable.dialog_normal_selector_pl)
                    .placeholder(R.drawable.dialog_normal_selector_pl)
                    .into(normalBtn);
            Picasso.with(ctx)
                    .load(R.drawable.dialog_hard_selector_pl)
                    .placeholder(R.drawable.dialog_hard_selector_pl)
                    .into(proBtn);
        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause also clears the active dialog, through the overridden dismiss.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }
}
