/*
 * Shows a composer page with a picture and an HTML-formatted description, plus a toolbar whose
 * buttons navigate within PianoActivity. On view creation it loads the image through Picasso,
 * resets the activity's buttonClicked flag and renders the text. Toolbar taps either go back or
 * ask the activity to switch fragments by a numeric code. The fragment must be hosted by
 * PianoActivity, since onCreateView and four handlers cast getActivity() to it.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.composer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.squareup.picasso.Picasso;

public class ComposerFragment extends Fragment {
    @Bind(R.id.composer_fragment_picture)
    ImageView composerImage;
    @Bind(R.id.composer_fragment_description)
    TextView composerDescription;

    private ProgressDialog progressDialog;
    private Context ctx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here because onCreateView needs it for Picasso and the string
        // resource.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_composer, container, false);
        ButterKnife.bind(this, view);

        // The placeholder is the same drawable, so the picture shows at once while Picasso loads
        // it.
        Picasso.with(ctx).load(R.drawable.bach).placeholder(R.drawable.bach).into(composerImage);
        ((PianoActivity)getActivity()).buttonClicked = false;
        // The string resource holds HTML markup, which fromHtml turns into styled text.
        composerDescription.setText(Html.fromHtml(ctx.getString(R.string.composer_info)));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Composer Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        Log.i("COMPOSER FRAGMENT", "MENU BTN PRESSED");
        // The menu button reuses the activity's back handling instead of navigating itself.
        getActivity().onBackPressed();
    }

    /**
     * Forwards a fixed numeric code to the host activity's switchFragment; the four handlers from
     * here down differ only in that code.
     */
    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        ((PianoActivity)getActivity()).switchFragment(1003);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity)getActivity()).switchFragment(1002);
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        ((PianoActivity)getActivity()).switchFragment(1001);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity)getActivity()).switchFragment(1004);
    }
}
