/*
 * Runs play mode for one song. Intent extras choose the file, difficulty and track, and after
 * injection the activity registers itself as keyboard and dispenser listener. When the keyboard
 * reports that it exists, a background task loads the song and its MIDI instrument, then sizes the
 * keyboard and gives tempo, notes and background music to the KeysDispenser. The start button
 * starts the dispenser, which calls back to mark keys to press or release and to check
 * correctness. At the end it reports a correctness fraction, which becomes cash and is shown in
 * PlayCompletedDialog. Pausing tears everything down and closes the screen.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.admob.AdMobLoader;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.DaggerPlayModeActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.PlayModeActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.PlayModeKeyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.keysdispenser.KeysDispenser;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils.RangeDeterminerForMidiSynth;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.Song;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.SongLoader;

import javax.inject.Inject;

public class PlayModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener, PlayModeKeyboard.PlayKeyboardListener, KeysDispenser.KeysDispenserListener, PlayCompletedDialog.Listener{

    /**
     * onSongFinished casts ctx to PlayModeActivity, so the injected Context must be this activity.
     */
    @Inject Context ctx;
    @Inject  Dialog progressDialog;
    @Inject FragmentManager mFragmentManager;

    @Bind(R.id.play_mode_activity_admob_rl) RelativeLayout mADMOB;
    @Bind(R.id.play_mode_activity_keyboard) PlayModeKeyboard mKeyboard;
    @Bind(R.id.play_mode_activity_keys_dispenser) KeysDispenser mKeysDispenser;
    @Bind(R.id.play_mode_activity_start_rl) RelativeLayout mButtonLayout;
    @Bind(R.id.play_mode_activity_start_btn) ImageButton mStartButton;


    private String filePath;
    private double difficulty;
    private int trackId;
    PlayModeActivityComponent component;

    /**
     * Keeps onSongFinished from showing a second summary dialog; it is reset when the player
     * restarts.
     */
    private boolean dialogCreated = false;
    /**
     * Held so that onPause can cancel a load that is still running.
     */
    AsyncTask mLoadingATask;

    /**
     * Written on the loader's background thread and read on the main thread in onPostExecute and
     * on restart; it stays null if loading threw.
     */
    private Song mSong;

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_mode);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Extras and injection must both be ready before the listeners are set, because the
        // keyboard-created callback starts loadSong, which uses filePath, difficulty and the
        // injected progressDialog.
        readBundle();
        initializeInjections();

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setPlayKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops sound and note feeding, cancels any pending load and finishes
        // the activity, so play never resumes from a paused state.
        if(mKeyboard != null) {
            mKeyboard.clearInstrument();
        }
        if(mKeysDispenser != null) mKeysDispenser.stop();
        if(mLoadingATask != null) mLoadingATask.cancel(true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initializeInjections() {
        component = DaggerPlayModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();

        component.inject(this);
    }

    private void readBundle() {
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            if(bundle.containsKey("song_file_name"))    filePath = bundle.getString("song_file_name");
            if(bundle.containsKey("song_difficulty"))   difficulty = bundle.getDouble("song_difficulty");
            else                                        difficulty = 1.0;
            if(bundle.containsKey("song_melody"))     trackId = bundle.getInt("song_melody");
        }
    }

    @Override
    public void onKeyboardCreated() {
        loadSong();
    }

    @Override
    public void onKeyPressed(int pointer, int key) {

    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {

    }

    @Override
    public void onSquaresPrepared() {
        mStartButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        // The dispenser decides the timing, and the keyboard only keeps the set of keys that
        // should be down: for example, key 5 is added here and removed by the matching unpress
        // call.
        mKeyboard.addKeyToBePressed(keyPos);
    }

    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }

    @Override
    public void onCheckCorrectness() {
        // Checks whether the keyboard's current presses match the expected keys and hands that
        // result to the dispenser.
        mKeysDispenser.updateCorrectness(mKeyboard.isCorrect());
    }

    @Override
    public void onSongFinished(double corr) {
        if(mKeyboard != null) {
            mKeyboard.stopInstrument();
        }
        // The reward scales with correctness and is truncated: at corr 0.5 the player gets half of
        // CASH_FOR_PERFECT_PLAY, rounded down.
        int cash = (int) (Global.CASH_FOR_PERFECT_PLAY * corr);
        Cash.getInstance(ctx).addCash(cash);

        // Cash is credited on every call, but the dialog appears only once until a restart clears
        // the flag.
        if(!dialogCreated) {
            PlayCompletedDialog
                    .newInstance(corr, cash)
                    .show(((PlayModeActivity)ctx).getSupportFragmentManager(), Global.PLAY_COMPLETED_TAG);
            dialogCreated = true;
        }
    }

    @Override
    public void onPlayRestartAfterFinished() {
        dialogCreated = false;
        if(mKeyboard != null) {
            mKeyboard.startInstrument();
        }
        // The start button stays hidden after this until onSquaresPrepared makes it visible again.
        mFragmentManager.popBackStack();
        mButtonLayout.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.GONE);

        // The song already loaded is reused, and only the dispenser is fed again, so no file is
        // read a second time.
        mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
        mKeysDispenser.setDifficulty(difficulty);
        mKeysDispenser.setNotes(mSong.notes);
    }

    @Override
    public void onFinishAfterFinished() {
        finish();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.play_mode_activity_start_btn)
    public void onStartButtonClick() {
        mButtonLayout.setVisibility(View.GONE);
        mKeysDispenser.start();
    }

    @Override
    public void onBackPressed() {
        // While Global.BACK_BUTTON_BLOCKED is set, back does nothing. Otherwise the onPause
        // teardown runs directly, which finishes the activity; its errors are only printed, and
        // the exit animation is suppressed.
        if(!Global.BACK_BUTTON_BLOCKED) {
            try {
                onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(0, 0);
        }
    }

    private void loadSong() {

        mLoadingATask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // Hidden while loading, so play cannot start before the dispenser has its notes.
                mStartButton.setVisibility(View.GONE);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    // Any failure is only printed, which leaves mSong null for onPostExecute to
                    // handle.
                    loadSongAndInstrument();
                    // progressDialog is touched only on the main thread. mHandler was created there,
                    // so this post runs on it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            protected void onCancelled() {
                // Runs instead of onPostExecute once onPause cancelled the load. An instrument
                // that the load set after onPause cleared the old one is released here.
                mKeyboard.clearInstrument();
                progressDialog.dismiss();
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                // A song that failed to load closes the screen.
                if(mSong == null) {
                    progressDialog.dismiss();
                    finish();
                }

                // Skipped once finish was called above, so a null song never reaches
                // setKeyboardRange.
                if(!isFinishing()) {
                    mKeyboard.invalidate();
                    // The range is set before the dispenser receives tempo and notes, so it
                    // already has the key count and position.
                    setKeyboardRange();
                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);
                    progressDialog.dismiss();

                    mStartButton.setVisibility(View.VISIBLE);
                }
            }
        }.execute();

    }

    private void loadSongAndInstrument() {
        mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);
        // Runs off the main thread. The instrument covers the song's lowest to highest note and
        // starts at once, before onPostExecute updates the screen.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, PlayModeActivity.this)));
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange() {

        // result[0] is used as the first key position and result[1] as the key count; the
        // dispenser takes them in the opposite order.
        int[] result = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, PlayModeActivity.this);

        mKeyboard.changePosition(result[0]);
        mKeyboard.changeKeysCount(result[1]);
        mKeysDispenser.setKeysCountAndPosition(result[1], result[0]);

    }
}
