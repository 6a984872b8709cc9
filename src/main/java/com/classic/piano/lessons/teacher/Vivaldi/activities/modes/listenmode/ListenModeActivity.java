/*
 * Runs the listen mode, where a dispenser times a song's notes and marks the keys to be pressed on
 * a keyboard view. onCreate binds the views, reads the song file, difficulty and track from the
 * launching intent, injects the context and dialog, and registers itself as listener of the
 * keyboard and dispenser. When the keyboard reports it has been created, a background task loads
 * the song and instrument. Back on the main thread, the task fits the keyboard to the song's range
 * and hands the tempo, notes and background music to the dispenser. Pausing, pressing back or
 * finishing the song all stop playback and finish the activity.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.DaggerListenModeActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.ListenModeActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.ListenModeKeyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.keysdispenser.KeysDispenser;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils.RangeDeterminerForMidiSynth;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.Song;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.SongLoader;

import javax.inject.Inject;

public class ListenModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener,
        ListenModeKeyboard.ListenKeyboardListener, KeysDispenser.KeysDispenserListener {

    @Inject
    Context ctx;

    @Inject
    Dialog dialog;

    @Bind(R.id.listen_mode_activity_admob_rl)
    RelativeLayout mADMOB;

    @Bind(R.id.listen_mode_activity_keyboard)ListenModeKeyboard mKeyboard;
    @Bind(R.id.listen_mode_activity_keys_dispenser)
    KeysDispenser mKeysDispenser;
    @Bind(R.id.listen_mode_activity_start_rl)RelativeLayout mButtonLayout;
    @Bind(R.id.listen_mode_activity_start_btn)ImageButton mStartButton;


    /**
     * Read from the intent and left at 0 when the extra is absent. It is passed to both SongLoader
     * and the dispenser.
     */
    private double difficulty;
    private Song mSong;
    private String filePath;
    private int trackId;
    private ListenModeActivityComponent component;
    /**
     * Set in onKeyboardCreated. onPause cancels it, so an unfinished load ends in onCancelled
     * rather than onPostExecute.
     */
    AsyncTask mLoadingATask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listen_mode);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readBundle();
        // Injection must come before the listeners are registered, because onKeyboardCreated
        // builds its loading dialog with the injected ctx.
        initializeInjections();
        mKeyboard.setKeyboardListener(this);
        mKeyboard.setListenKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads the banner into the ad layout on every resume.
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The activity never outlives a pause. It releases the instrument, stops the dispenser,
        // cancels any pending load and then finishes.
        if(mKeyboard!=null) mKeyboard.clearInstrument();
        if(mKeysDispenser!=null)
        {
            mKeysDispenser.stop();
            // Nulling the field makes a later onPause skip the stop. For example, onSongFinished
            // calls onPause directly, and the system then pauses the finishing activity again.
            mKeysDispenser=null;
        }
        // Passing true to cancel also allows the worker thread running loadSong to be interrupted.
        if(mLoadingATask!=null)mLoadingATask.cancel(true);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @OnClick(R.id.listen_mode_activity_start_btn)
    public void onStartButtonClick()
    {
        mButtonLayout.setVisibility(View.GONE);
        mKeysDispenser.start();
    }

    private void readBundle()
    {
        Bundle b = getIntent().getExtras();
        if(b!=null)
        {
            // Each extra is read only if present. Otherwise filePath stays null and difficulty and
            // trackId stay 0.
            if(b.containsKey("song_file_name")) filePath = b.getString("song_file_name");
            if (b.containsKey("song_difficulty"))difficulty=b.getDouble("song_difficulty");
            if(b.containsKey("song_melody")) trackId = b.getInt("song_melody");
        }
    }

    private void initializeInjections()
    {
        // The PianoModule wraps this activity, and inject fills ctx and dialog through
        // ListenModeActivity_MembersInjector.
        component = DaggerListenModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();
        component.inject(this);
    }

    //KeyboardListeners...
    @Override
    public void onKeyboardCreated() {

        //init instrument from background thread...
        mLoadingATask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // This is cleared in onPostExecute when the activity is not finishing, or in
                // onCancelled after a pause.
                Global.IS_LOADING = true;
                mStartButton.setVisibility(View.GONE);
                // Replaces the dialog injected in onCreate with a fresh translucent loading
                // dialog. Because it is not cancelable, back cannot dismiss it while the load
                // runs.
                dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setCancelable(false);
                dialog.getWindow().setContentView(R.layout.dialog_loading);
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a worker thread, so parsing the song and starting the instrument stay
                // off the UI thread.
                loadSong();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If onPause has already finished the activity, none of the views or the dispenser
                // are configured.
                if(!isFinishing()) {
                    // setKeyboardRange also passes the key count and position to the dispenser,
                    // before its difficulty, tempo and notes are set.
                    setKeyboardRange();
                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);
                    mKeyboard.invalidate();
                    mStartButton.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    Global.IS_LOADING=false;
                }

            }

            @Override
            protected void onCancelled() {
                // Runs instead of onPostExecute once onPause cancelled the load. An instrument
                // that the load set after onPause cleared the old one is released here.
                mKeyboard.clearInstrument();
                dialog.dismiss();
                Global.IS_LOADING=false;
            }
        };
        // Starts the task. onPreExecute then runs on this thread before the background load
        // begins.
        mLoadingATask.execute(new Void[0]);
    }

    @Override
    public void onKeyPressed(int pointer, int key) {

    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {

    }

    @Override
    public void onSquaresPrepared() {
        // Starts the dispenser once it reports its squares are ready, unless the activity is
        // finishing.
        if(!isFinishing()){
            mStartButton.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);
            mKeysDispenser.start();
        }

    }

    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        // The dispenser's key position is marked on the keyboard, and onKeyTimeToBeUnpressed
        // removes the same position.
        mKeyboard.addKeyToBePressed(keyPos);
    }

    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }

    @Override
    public void onCheckCorrectness() {

    }

    @Override
    public void onSongFinished(double overallCorrectness) {
        // Reuses onPause to stop playback and finish the activity. Any exception there is only
        // printed, so the transition override below still runs.
        try{
            onPause();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Zero for both animations removes the enter and exit transitions of the finishing
        // activity.
        overridePendingTransition(0,0);
}

    private void loadSong()
    {
        // Runs on the worker thread. mSong is read afterwards in onPostExecute on the main thread.
        mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);
        // The instrument is built for the lowest and highest notes the song uses.
        mKeyboard.setInstrument(
                new MidiInstrument(ctx, mSong.instrumentTag,
                        RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, this)
                ));
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange()
    {
        // Index 0 holds the first key's position and index 1 the number of keys. The keyboard and
        // the dispenser both receive the same pair.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, this);
        mKeyboard.changePosition(posAndCount[0]);
        mKeyboard.changeKeysCount(posAndCount[1]);
        mKeysDispenser.setKeysCountAndPosition(posAndCount[1], posAndCount[0]);
    }


    @Override
    public void onBackPressed() {
        // Back does nothing while Global.BACK_BUTTON_BLOCKED is set. Otherwise it runs the same
        // teardown as a pause, with no transition animation.
        if(!Global.BACK_BUTTON_BLOCKED)
        {
            onPause();
            overridePendingTransition(0,0);
        }
    }
}
