/*
 * Runs a note-by-note piano lesson on an on-screen keyboard. onCreate injects dependencies, binds
 * views and reads the song file name and melody track from the intent. When the keyboard reports
 * it has been created, an AsyncTask loads the song and instrument off the main thread, sizes the
 * keyboard and appends a {-1} end marker to the notes. The start/refresh button starts a
 * LearningTask thread. That thread walks the notes, posts keys to press and release to the main
 * thread, and waits for the player to match. At the end it adds cash and shows
 * LessonCompletedDialog, whose buttons restart the lesson or switch to play mode.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode.PlayModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.admob.AdMobLoader;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.PianoModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.DaggerLearningModeActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.LearningModeActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiNotes;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.LearningModeKeyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils.RangeDeterminerForMidiSynth;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.Song;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.SongLoader;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

public class LearningModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener,
        LearningModeKeyboard.LearningKeyboardListener, LessonCompletedDialog.Listener {

    /**
     * Milliseconds the lesson thread sleeps between checks of the note list and the match flag.
     */
    private static final int THREAD_SLEEP_TIME = 10;

    @Bind(R.id.learning_mode_activity_keyboard)
    LearningModeKeyboard mKeyboard;
    @Bind(R.id.learning_mode_activity_start_refresh_btn)
    ImageButton startRefreshBtn;
    @Bind(R.id.learning_mode_activity_admob_rl)
    RelativeLayout mADMOB;

    private String filePath;
    private int trackId;
    private Song mSong;

    private LearningModeActivityComponent component;
    private Thread learningThread;
    /**
     * volatile so that a false written on the main thread by the button, back press or onDestroy
     * is seen by the lesson loop, which exits at its next check.
     */
    private volatile boolean isLearning;
    /**
     * Created during field initialisation on the main thread, so the runnables the lesson thread
     * posts here run on the main thread.
     */
    private Handler mHandler = new Handler();
    @Inject
    Context ctx;
    @Inject
    FragmentManager mFragmentManager;
    @Inject
    Dialog progressDialog;

    /**
     * Set by startLearning so that only the first wait for a match in a run also redraws the
     * keyboard.
     */
    boolean firstTime;
    /**
     * Cleared by the lesson thread when it waits for the player and set again by
     * onMatchingPressed; while it is false the loop only sleeps.
     */
    boolean wasMatched;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_mode);
        initializeInjections();
        ButterKnife.bind(this);
        readBundle();
        // The listeners can be set only here, because mKeyboard is null until ButterKnife.bind has
        // run.
        mKeyboard.setKeyboardListener(this);
        mKeyboard.setLearningKeyboardListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mKeyboard != null) mKeyboard.clearInstrument();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a lesson still polling, so its thread stops.
        isLearning = false;
    }

    private void readBundle() {
        Bundle b = getIntent().getExtras();
        // Missing extras leave filePath null and trackId 0, and these values go unchanged to
        // SongLoader and to play mode.
        if (b != null) {
            if (b.containsKey("song_file_name"))
                filePath = b.getString("song_file_name");
            if (b.containsKey("song_melody")) trackId = b.getInt("song_melody");
        }
    }

    private void initializeInjections() {
        component = DaggerLearningModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();
        component.inject(this);
    }

    /**
     * Runs on the AsyncTask's background thread. An instrument is built only when the keyboard has
     * none, using the note range of the song, but startInstrument is called on every load.
     */
    private void loadSong() {
        mSong = SongLoader.loadSong(ctx, filePath, null, trackId);
        if (mKeyboard.getInstrument() == null)
            mKeyboard.setInstrument(
                    new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, this)));
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange() {
        // The first element becomes the keyboard position and the second the number of keys shown.
        int[] ar = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, this);
        mKeyboard.changePosition(ar[0]);
        mKeyboard.changeKeysCount(ar[1]);
    }

    public void startLearning() {
        firstTime = true;
        // Each call makes a new thread; onStartRefreshBtnClick stops and joins any running one
        // first.
        learningThread = new Thread(new LearningTask());
        learningThread.start();
    }

    @Override
    public void onKeyPressed(int pointer, int key) {

    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {

    }

    @Override
    public void onLessonRestartAfterFinished() {
        mFragmentManager.popBackStack();
        Picasso.with(ctx)
                .load(R.drawable.dialog_start_selector)
                .placeholder(R.drawable.dialog_start_selector)
                .into(startRefreshBtn);
        // Reloads the song and resizes the keyboard the same way as on first creation, which
        // appends a new end marker.
        onKeyboardCreated();
    }

    @Override
    public void onPlayModeAfterFinished() {
        // Opens play mode with the same song file and melody line, without animation, and closes
        // this activity.
        Intent playIntent = new Intent(ctx, PlayModeActivity.class);
        Bundle b = new Bundle();
        b.putString("song_file_name", filePath);
        b.putInt("song_melody", trackId);
        playIntent.putExtras(b);
        startActivity(playIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onMatchingPressed() {
        // Called by the learning keyboard; this releases the lesson loop, which sleeps while
        // wasMatched is false.
        wasMatched = true;
    }

    public class LearningTask implements Runnable{

        @Override
        public void run() {
            // Posted like the marks, so it runs after those a stopped lesson still has queued.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mKeyboard.clearKeysToBePressed();
                }
            });
            int pos = 0;
            int count = 0;
            // Each note is {time, 1 to press or other to release, note}. time starts at the first
            // note's time and wasMatched starts true, so the first group of notes is shown at
            // once.
            int time = mSong.notes.get(0)[0];
            isLearning = true;
            wasMatched = true;
            while (isLearning) {
                try {
                    Thread.sleep(THREAD_SLEEP_TIME);
                } catch (Exception ex) {
                }

                if(wasMatched) {
                    // The {-1} entry appended in onKeyboardCreated is the only way this loop
                    // reaches its end branch.
                    if(mSong.notes.get(pos)[0] != -1) {
                        final int[] note = mSong.notes.get(pos);
                        if(note[0] == time) {
                            if (note[1] == 1) {
                                // Keyboard changes go to the main thread through mHandler, which was
                                // created there.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mKeyboard.addKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));
                                    }
                                });
                                count++;
                            }
                            else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mKeyboard.removeKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));
                                    }
                                });
                                count--;
                            }
                            // Only one note is handled per pass, so notes that share a time appear
                            // one sleep period apart.
                            pos++;
                        }
                        else {
                            // A new time starts a new group. Example: notes
                            // {0,1,60},{0,1,64},{480,0,60},{480,0,64},{-1}. The first two passes
                            // add both keys, making count 2. On the third pass time becomes 480
                            // and the loop waits for a match. After that, both keys are released,
                            // count returns to 0, and the marker ends the lesson. When count is 0
                            // at a new time, the loop does not wait.
                            time = note[0];
                            if(count > 0) {
                                wasMatched = false;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mKeyboard.called = false;
                                        // Only the first wait after startLearning also redraws the
                                        // keyboard.
                                        if(firstTime) {
                                            mKeyboard.invalidate();
                                            firstTime = false;
                                        }
                                    }
                                });
                            }
                        }
                    }
                    else {
                        // The loop stops here. One second later, on the main thread, the
                        // instrument stops, the completion dialog is shown and the lesson cash is
                        // added.
                        isLearning = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mKeyboard.stopInstrument();
                                // The cast requires the injected Context to be this activity; any
                                // other Context throws ClassCastException here.
                                LessonCompletedDialog.newInstance().show(((LearningModeActivity)ctx).getSupportFragmentManager(), Global.LEARN_COMPLETED_TAG);
                                Cash.getInstance(ctx).addCash(Global.CASH_FOR_LESSON);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    @Override
    public void onKeyboardCreated() {
        // The progress dialog is shown on the main thread and the song loads in the background.
        // The range, end marker and redraw are then applied back on the main thread. The marker
        // must be in place before a lesson starts, because the loop ends only on it.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                loadSong();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                setKeyboardRange();
                mSong.notes.add(new int[]{-1});
                mKeyboard.invalidate();
                progressDialog.dismiss();
            }
        }.execute();
    }

    @OnClick(R.id.learning_mode_activity_start_refresh_btn)
    public void onStartRefreshBtnClick() {

        // A Polish locale gets its own refresh image; other locales use the default one.
        if(Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx)
                    .load(R.drawable.dialog_refresh_selector_pl)
                    .placeholder(R.drawable.dialog_refresh_selector_pl)
                    .into(startRefreshBtn);
        }
        else {
            Picasso.with(ctx)
                    .load(R.drawable.dialog_refresh_selector)
                    .placeholder(R.drawable.dialog_refresh_selector)
                    .into(startRefreshBtn);
        }

        // A running lesson is stopped and its thread joined first, so the old loop has exited
        // before the new one starts posting keys.
        if(isLearning) {
            isLearning = false;
            stopLearningThread();
        }
        startLearning();
    }

    private void stopLearningThread() {
        try {
            // The join blocks the main thread until the loop notices isLearning is false, usually
            // within about one sleep period.
            learningThread.join();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        learningThread.interrupt();
        learningThread = null;
    }

    @Override
    public void onBackPressed() {
        // While Global.BACK_BUTTON_BLOCKED is set, back presses are ignored, including those
        // forwarded from LessonCompletedDialog.
        if(!Global.BACK_BUTTON_BLOCKED) {
            if (isLearning) {
                isLearning = false;
                stopLearningThread();
            }
            if (mKeyboard != null) mKeyboard.clearInstrument();
            finish();
            // A transition of 0, 0 closes the activity with no exit animation.
            overridePendingTransition(0, 0);
        }
    }
}
