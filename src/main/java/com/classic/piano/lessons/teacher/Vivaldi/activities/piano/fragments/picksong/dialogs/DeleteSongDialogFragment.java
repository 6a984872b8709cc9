/*
 * Shows a yes/no dialog asking whether to delete a song, set up by newInstance from the song name,
 * file path, list type and a DeletedListener. On yes, the listener receives the path and type and
 * the dialog closes; on no, it just closes. While its view exists, the dialog registers itself
 * with the host PianoActivity as the active dialog, and dismiss clears that registration.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.ListType;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class DeleteSongDialogFragment extends DialogFragment {

    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.buy_dialog_price_tv)
    TextView mPriceTV;
    @Bind(R.id.buy_dialog_no_btn)
    ImageButton noBtn;
    @Bind(R.id.buy_dialog_yes_btn)
    ImageButton yesBtn;

    Context ctx;
    String songName;
    String filePath;
    Boolean recorder;
    DeletedListener callback;
    ListType type;

    /**
     * callback must be non-null here, and it is only set in newInstance.
     */
    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick(){
        callback.onSongDeleted(filePath, type);
        dismiss();
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick(){
        dismiss();
    }

    public interface DeletedListener{
        void onSongDeleted(String path, ListType type);
    }

    /**
     * ctx, songName, filePath, callback and type are set only here. STYLE_NO_FRAME with theme 0
     * removes the window frame and keeps the default theme.
     */
    public static DeleteSongDialogFragment newInstance(Context ctx, String songName, String filePath, DeletedListener callback, ListType type){
        DeleteSongDialogFragment dialog = new DeleteSongDialogFragment();
        dialog.ctx = ctx;
        dialog.songName = songName;
        dialog.filePath = filePath;
        dialog.recorder = false;
        dialog.callback = callback;
        dialog.type = type;
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, view);
        // requestFeature must run before the dialog's content is set, and DialogFragment sets it
        // only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        // fillTV uses the bound views, so it has to come after ButterKnife.bind.
        fillTV();
        ((PianoActivity)getActivity()).setActiveDialog(this);
        // For a Polish locale, the yes and no buttons get Polish selector drawables. The
        // placeholder is the same drawable, so it shows at once.
        if(Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx)
                    .load(R.drawable.dialog_yes_selector_pl)
                    .placeholder(R.drawable.dialog_yes_selector_pl)
                    .into(yesBtn);
            Picasso.with(ctx)
                    .load(R.drawable.dialog_no_selector_pl)
                    .placeholder(R.drawable.dialog_no_selector_pl)
                    .into(noBtn);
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
        // Closes the dialog whenever the fragment pauses, so it is not shown again after the host
        // resumes.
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

    private void fillTV(){
        mPriceTV.setVisibility(View.GONE);
        // Hides the price view and builds the question as info1, a space, the name, a space, then
        // info2. For songName "Etude" that gives "<info1> Etude <info2>".
        mQuestionTV.setText(getString(R.string.delete_song_info1) + " " + songName + " " + getString(R.string.delete_song_info2));
    }
}
