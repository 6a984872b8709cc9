/*
 * Shows the saved recordings in a list along with the cash balance and a toolbar, and plays one
 * recording at a time through a single MediaPlayer. PlaybackPlayerLoader fills the list on a
 * background thread, and the TracksAdapter it builds reports play and delete taps back here
 * through ElementListener. The field mMP is either null or the one live player, and every stop
 * path releases it and sets it to null. playButton remembers which row's button last took a play
 * tap and is the button whose play and stop images get swapped. A delete goes through a dialog
 * that reports back via onSongDeleted; the file is then removed and the list reloaded.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.playbackplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.ListType;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

public class PlaybackPlayerFragment extends Fragment implements
        TracksAdapter.ElementListener, DeleteSongDialogFragment.DeletedListener {

    @Bind(R.id.playback_player_fragment_tracks_rv)
    RecyclerView mTracksList;
    @Bind(R.id.playback_player_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;

    /**
     * Set to the host activity in onCreate. It is used for Picasso, for the loader, and as the
     * PianoActivity that hosts the delete dialog.
     */
    private Context ctx;
    private MediaPlayer mMP;
    private TracksAdapter adapter;
    private FileInputStream fis;

    /**
     * Drawable ids for the row play button: stopDrawable while a track plays, playDrawable
     * otherwise.
     */
    private int stopDrawable, playDrawable;

    @Bind(R.id.toolbar_playback_btn)
    ImageButton playbackButton;
    /**
     * Not bound from the layout. It holds the play button of the row last tapped, set in
     * onSongPickedToPlay, and is where the play and stop images are swapped.
     */
    ImageButton playButton;

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment(){
        ((PianoActivity) getActivity()).switchFragment(1003);
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick(){
        ((PianoActivity) getActivity()).switchFragment(1002);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick(){
        ((PianoActivity) getActivity()).switchFragment(1004);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this.getActivity();

        stopDrawable = R.drawable.menu_stop_selector;
        // The language code "pl" selects the _pl variant of the play image, matching the row
        // images that TracksAdapter.ViewHolder chooses.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            playDrawable = R.drawable.menu_play_selector_pl;
        } else {
            playDrawable = R.drawable.menu_play_selector;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback_player, container, false);
        ButterKnife.bind(this, view);

        // The layout manager is set before the loader starts, so the list can lay out the adapter
        // once the loader installs it.
        mTracksList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        initTracksList();
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
        playbackButton.setAlpha(0.3f);
        ((PianoActivity)getActivity()).buttonClicked = false;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Playbacker Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops any playing track, so the sound does not continue after the
        // fragment pauses.
        stopPlaybacker();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep references to the destroyed
        // views.
        ButterKnife.unbind(this);
    }

    private void initTracksList() {
        // Each call starts a new loader that rescans the recordings directory and replaces the
        // list's adapter. removeTrack relies on this to drop a deleted row.
        PlaybackPlayerLoader loader = new PlaybackPlayerLoader(ctx, adapter, this, mTracksList);
        loader.execute();
    }

    /**
     * Toggles playback of the file. A stopped player is released and dropped, never reused,
     * because a stopped MediaPlayer rejects a new data source until reset.
     */
    public void togglePlaybacker(File file) {
        if (mMP == null) {
            mMP = new MediaPlayer();
        }
        // Trace: the first tap on a row finds mMP null and creates it. The new player is not
        // playing, so the file is opened and started. A second tap on the same row finds it
        // playing, releases it and restores the play image.
        if (mMP.isPlaying()) {
            mMP.release();
            mMP = null;
            Picasso.with(ctx).load(playDrawable).placeholder(playDrawable).into(playButton);
        } else {
            try {
                fis = new FileInputStream(file);
                mMP.setDataSource(fis.getFD());
                mMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMP.prepare();
                mMP.start();
                Picasso.with(ctx).load(stopDrawable).placeholder(stopDrawable).into(playButton);
                // On natural end the player is released and dropped and the row goes back to the
                // play image, so the next tap starts over.
                mMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        mMP = null;
                        Picasso.with(ctx).load(playDrawable).placeholder(playDrawable).into(playButton);
                    }
                });
            } catch (Exception e) {
                // Open or prepare failures are logged; the player is released, so the next tap
                // starts over, and the row keeps the play image.
                e.printStackTrace();
                mMP.release();
                mMP = null;
            } finally {
                // MediaPlayer lets the caller close the descriptor once setDataSource returns, so
                // closing the stream here does not stop playback.
                if (fis != null) try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void removeTrack(String filePath) {
        // Any playing track is stopped, whichever file it is, before the file is deleted and the
        // list reloaded.
        if (mMP != null && mMP.isPlaying()) {
            mMP.release();
            mMP = null;
        }
        File f = new File(filePath);
        f.delete();
        initTracksList();
    }

    public void stopPlaybacker() {
        if (mMP != null && mMP.isPlaying()) {
            mMP.release();
            mMP = null;
        }
    }

    @Override
    public void onSongPickedToPlay(File file, ImageButton button) {

        if (playButton != null) {

            // Tapping a different row stops the current track first. togglePlaybacker then finds
            // mMP null and starts the new file instead of treating the tap as a stop.
            if (playButton != button) {
                if (mMP != null && mMP.isPlaying()) {
                    mMP.release();
                    mMP = null;
                }
            }
            // The previous button always gets the play image back. For a tap on the same row,
            // togglePlaybacker then decides between stopping and starting, and sets the stop image
            // again if it starts.
            Picasso.with(ctx).load(playDrawable).placeholder(playDrawable).into(playButton);
        }
        playButton = button;
        togglePlaybacker(file);
    }

    @Override
    public void onSongPickedToDelete(File file, String name) {
        // This fragment is passed to the dialog as its DeletedListener, and a deletion is reported
        // back through onSongDeleted with the file path.
        DeleteSongDialogFragment.newInstance(ctx, name, file.getPath(), this, null)
                .show(((PianoActivity) ctx).getSupportFragmentManager(), "DeleteSongDialog");
    }

    @Override
    public void onSongDeleted(String filePath, ListType type) {
        removeTrack(filePath);
    }
}
