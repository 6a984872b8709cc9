/*
 * Shows the end-of-song summary as a frameless dialog. newInstance stores the correctness fraction
 * and the cash earned in the arguments, and onCreateView binds the views, turns those arguments
 * into display strings and writes them into the info text with a coin image. The two buttons
 * report back through Listener to the hosting activity, which must implement it. The device back
 * button is passed to the activity instead of closing the dialog, and restart dismisses the dialog
 * itself while done leaves closing to the listener.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode;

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

public class PlayCompletedDialog extends DialogFragment {

    /**
     * Host callbacks: in PlayModeActivity, restart feeds the same song to the dispenser again, and
     * finish closes the play screen.
     */
    public interface Listener {
        void onPlayRestartAfterFinished();
        void onFinishAfterFinished();
    }
    private Listener callback;

    @Bind(R.id.completed_dialog_info_tv) TextView mInfo;
    @Bind(R.id.completed_dialog_back_btn) Button restartButton;
    @Bind(R.id.completed_dialog_ok_btn) Button doneButton;
    private Context ctx;

    /**
     * Display strings filled by readArguments, such as "87%" and "40"; each stays null if its
     * argument is absent.
     */
    String correctness;
    String cash;

    @OnClick(R.id.completed_dialog_back_btn)
    public void onRestartButtonClick() {
        dismiss();
        // clear board
        callback.onPlayRestartAfterFinished();
    }

    @OnClick(R.id.completed_dialog_ok_btn)
    public void onDoneButtonClick() {
        callback.onFinishAfterFinished();
    }

    /**
     * corr is expected as a fraction where 1.0 means fully correct, because readArguments
     * multiplies it by 100 for display.
     */
    public static PlayCompletedDialog newInstance(double corr, int cash) {
        PlayCompletedDialog fragment = new PlayCompletedDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle args = new Bundle();
        args.putDouble("correctness", corr);
        args.putInt("cash_for_play", cash);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both button handlers call callback without a check, so a host that does not implement
        // Listener fails here with a ClassCastException carrying Global.NO_LISTENER.
        try {
            callback = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // forward the device back button to the activity
                getActivity().onBackPressed();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lesson_or_play_completed, container, false);
        ButterKnife.bind(this, view);

        // A window feature must be requested before the dialog gets its content, which is why this
        // runs in onCreateView, before the view is attached to the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        readArguments();
        // The Polish locale gets a localized restart background, while other locales keep the
        // layout's default.
        if(Locale.getDefault().getLanguage().equals("pl")) {
            restartButton.setBackgroundResource(R.drawable.dialog_again_selector_pl);
        }
        doneButton.setBackgroundResource(R.drawable.dialog_ok_selector);

        fillTV();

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

    private void readArguments() {
        Bundle bundle = getArguments();
        if(bundle.containsKey("correctness")) {
            // The value is truncated, not rounded: 0.876 gives 87.6, which is cast to 87 and shown
            // as "87%".
            double num  = bundle.getDouble("correctness") * 100;
            correctness = ((int)num) + "%";
        }
        if(bundle.containsKey("cash_for_play")) {
            cash = Integer.toString(bundle.getInt("cash_for_play"));
        }
    }

    private void fillTV() {

        // The coin is scaled to a square one text line high, so it sits in the line like a glyph.
        Drawable coin = ctx.getResources().getDrawable(R.drawable.cash_note);
        coin.setBounds(0, 0, mInfo.getLineHeight(), mInfo.getLineHeight());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(ctx.getString(R.string.play_mode_info1));
        ssb.append(" ");
        ssb.append(correctness);
        ssb.append(" ");
        ssb.append(ctx.getString(R.string.play_mode_info2));
        ssb.append(" ");
        ssb.append(cash);
        // Two trailing spaces: the span below replaces the first one with the coin and leaves a
        // space after it, giving "… 40" followed by the coin and " ".
        ssb.append("  ");
        ssb.setSpan(new ImageSpan(coin, ImageSpan.ALIGN_BASELINE), ssb.length()-2, ssb.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mInfo.setText(ssb);

    }
}
