/*
 * Hosts the playable on-screen keyboard and routes the toolbar to overlay screens shown as
 * fragments in one container. Injection runs before the layout is inflated, and the keyboard
 * reports its creation and key events back here. Instruments are loaded off the main thread, and
 * key presses are fed to the recorder. switchFragment is the only gate for opening an overlay: it
 * sets buttonClicked so no second overlay opens, and stops sound, recording and background music.
 * switchToFragment then picks the screen by a numeric code. A timer posts idle checks to the main
 * thread, and these may show the rating prompt or an interstitial ad; the displaced overlay is
 * kept in mTempFragment so onAdClosed can bring it back. Picker callbacks, onAdClosed and
 * onBackPressed clear buttonClicked and restart the instrument.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.commercial.CommercialFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.composer.ComposerFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.credits.CreditsFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.PickSongFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.playbackplayer.PlaybackPlayerFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.rating.RateUsDialog;
import com.classic.piano.lessons.teacher.Vivaldi.admob.AdMobLoader;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.DaggerPianoActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.PianoActivityComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities.PianoActivityModule;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.DefaultKeyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils.KeyboardUtil;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.recording.Recorder;
import com.classic.piano.lessons.teacher.Vivaldi.utils.notification.NotifyReceiver;
import com.classic.piano.lessons.teacher.Vivaldi.views.InfoTextView;
import com.google.android.gms.plus.PlusOneButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class PianoActivity extends FragmentActivity implements Keyboard.KeyboardListener, PickInstrumentFragment.Listener, PickBackgroundMusicFragment.Listener, RateUsDialog.Listener {
    /**
     * Injected fields are filled by initializeInjections at the start of onCreate and are null
     * before that call.
     */
    @Inject
    FragmentManager mFragmentManager;
    @Inject
    Session mSession;
    @Inject
    Recorder mRecorder;
    @Inject
    Context ctx;
    @Inject
    AudioManager mAudioManager;
    @Inject
    SimpleDateFormat formatter;
    @Inject
    Calendar calendar;
    @Bind(R.id.plus_one_button)
    @Nullable
    PlusOneButton mPlusOneButton;
    @Bind(R.id.piano_activity_admob_rl)
    RelativeLayout mADMOB;
    @Bind(R.id.piano_activity_keyboard)
    DefaultKeyboard mKeyboard;
    @Bind(R.id.piano_activity_size_seekbar)
    SeekBar mSizeSeekBar;
    @Bind(R.id.piano_activity_position_seekbar)
    SeekBar mPositionSeekBar;
    @Bind(R.id.toolbar_background_music_btn)
    ImageButton backgroundMusic;
    @Bind(R.id.toolbar_menu_btn)
    ImageButton mMenuBtn;
    @Bind(R.id.toolbar_pick_instrument_btn)
    ImageButton mPickInstrumentBtn;
    @Bind(R.id.toolbar_pick_song_btn)
    ImageButton mPickSongBtn;
    @Bind(R.id.toolbar_pause_record_btn)
    ImageButton mPauseRecordingBtn;
    @Bind(R.id.toolbar_toogle_record_btn)
    ImageButton mToggleRecordingBtn;
    @Bind(R.id.piano_activity_rating_promo_tv)
    InfoTextView promoTv;
    @Bind(R.id.toolbar_record_ll)
    LinearLayout recordLl;

    /**
     * Built once in onCreate. It is kept so the activity's injected graph stays reachable.
     */
    private PianoActivityComponent component;
    /**
     * Holds the stream for the picked music file only while the player is being set up; the
     * finally block in onBackgroundMusicPicked closes it.
     */
    private FileInputStream fis;
    private Dialog dialog;
    /**
     * mFragment is the overlay opened last by switchToFragment and is cleared on back and when an
     * ad closes. mTempFragment is the overlay pushed aside by an ad or the rating prompt, and
     * onAdClosed restores it.
     */
    private Fragment mFragment, mTempFragment;
    private MediaPlayer backgroundMP;
    /**
     * Set in onPause and cleared in onResume. A music pick that arrives while it is true is
     * ignored.
     */
    private boolean isPaused;
    private static final String URL = "https://play.google.com/store/apps/details?id=com.classic.piano.lessons.teacher.Vivaldi";
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * Stays true from the moment switchFragment opens an overlay until the user comes back to the
     * keyboard. While it is true, the toolbar handlers and switchFragment do nothing.
     */
    public boolean buttonClicked;
    /**
     * pauseClickable is true only while a recording runs. pauseClicked tracks whether that
     * recording is paused and picks the pause icon.
     */
    boolean pauseClickable = false;
    boolean pauseClicked = false;
    /**
     * The same level is applied to the left and right channels of the background player.
     */
    private final float BACKGROUND_VOLUME = 0.60f;
    private boolean isBackgroundMusicPlaying = false;
    private Timer inactivityTimer;
    /**
     * Wall-clock milliseconds of the last user interaction. It starts at 0, so the first idle
     * check before any touch always counts as idle.
     */
    private long lastActivityTime;
    /**
     * Set by child screens through setActiveDialog. switchToFragment dismisses it before showing
     * any new fragment.
     */
    private DialogFragment activeDialog = null;


    @OnClick(R.id.piano_activity_composer_ib)
    public void onComposer() {
        // Code 1008 makes switchToFragment create a ComposerFragment. The buttonClicked check
        // happens inside switchFragment.
        switchFragment(1008);
    }

    @OnClick(R.id.piano_activity_rating_promo_tv)
    public void openRate() {
        // Code 1007 shows the rating dialog instead of a fragment.
        switchFragment(1007);
    }

    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        if (!buttonClicked) {
            switchFragment(1003);
        }
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        if (!buttonClicked) {
            switchFragment(1002);
        }
    }

    /**
     * Starting needs a loaded instrument, whose tag is passed to the recorder. Stopping resets
     * both pause flags, so the next recording starts unpaused with the pause button disabled.
     */
    @OnClick(R.id.toolbar_toogle_record_btn)
    public void toggleRecording() {
        if (!mRecorder.isRecording()) {
            // While the instrument is still loading, getInstrument is null and a tap on record
            // does nothing.
            if (mKeyboard.getInstrument() != null) {
                Picasso.with(getApplicationContext()).load(R.drawable.pause_button).placeholder(R.drawable.pause_button).into(mPauseRecordingBtn);
                Picasso.with(getApplicationContext()).load(R.drawable.record_active).placeholder(R.drawable.record_active).into(mToggleRecordingBtn);
                mRecorder.startRecording(mKeyboard.getInstrument().getTag());
                pauseClickable = true;
            }
        } else {
            Picasso.with(getApplicationContext()).load(R.drawable.pause_not_active).placeholder(R.drawable.pause_not_active).into(mPauseRecordingBtn);
            Picasso.with(getApplicationContext()).load(R.drawable.record).placeholder(R.drawable.record).into(mToggleRecordingBtn);
            mRecorder.stopRecording();
            pauseClicked = false;
            pauseClickable = false;
        }
    }

    @OnClick(R.id.toolbar_pause_record_btn)
    public void pauseRecording() {
        // Each tap flips pauseClicked and the icon, then toggles the recorder. The flag and the
        // recorder stay in step because pausing goes only through here and stopping resets the
        // flag.
        if (pauseClickable) {
            if (pauseClicked) {
                pauseClicked = false;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_button).placeholder(R.drawable.pause_button).into(mPauseRecordingBtn);
            } else {
                pauseClicked = true;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_true).placeholder(R.drawable.pause_true).into(mPauseRecordingBtn);
            }
            mRecorder.togglePause();
        }
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        if (!buttonClicked) {
            switchFragment(1001);
        }
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        // Works as a toggle. If the player is playing, a tap stops it and resets it so it can be
        // set up again; otherwise it opens the music picker with code 1004. In both cases the
        // toolbar icon goes back to the idle selector.
        if (!buttonClicked) {
            if (isBackgroundMusicPlaying) {
                isBackgroundMusicPlaying = false;
            }
            if (backgroundMP != null) {
                if (backgroundMP.isPlaying()) {
                    backgroundMP.stop();
                    backgroundMP.reset();
                } else {
                    switchFragment(1004);
                }
            } else {
                switchFragment(1004);
            }
            setupBackgroundMusicSelector();
        }
    }

    @OnClick(R.id.piano_activity_credits_ib)
    public void onCreditsBtnClick() {
        if (!buttonClicked) {
            if (mFragment != null) {
                // Skips reopening credits when credits are already the current overlay.
                if (mFragment.getClass() != CreditsFragment.class) {
                    switchFragment(1005);
                }
            } else {
                switchFragment(1005);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because fillTV and the toolbar setup below use the injected
        // ctx.
        initializeInjections();
        // If the main layout fails to inflate, the layout without the Google plus-one view is used
        // instead. The binder's optional lookup allows for this.
        try {
            setContentView(R.layout.activity_piano);
        } catch (InflateException e) {
            setContentView(R.layout.activity_piano_without_google);
        }
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prepareButtons();

        // The keyboard reports onKeyboardCreated to this activity, and that call starts the first
        // instrument load.
        mKeyboard.setKeyboardListener(this);
        recordLl.setVisibility(View.VISIBLE);
        // Runs on every creation, but the same request code and intent with FLAG_UPDATE_CURRENT
        // make AlarmManager replace the earlier alarm instead of adding another.
        startNotificationService();
        setupToolbar(mPickSongBtn, mMenuBtn, mPickInstrumentBtn, backgroundMusic);
        fillTV();
    }

    /**
     * Appends two spaces after the promo text and puts the icon over the first space as a square
     * of the text's line height. For example, with 10 characters of promo text the builder holds
     * 12, and the span covers index 10 to 11, leaving the last space as plain text after the icon.
     */
    private void fillTV() {
        Drawable image = ctx.getResources().getDrawable(R.drawable.cash_note);
        image.setBounds(0, 0, promoTv.getLineHeight(), promoTv.getLineHeight());

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.promo));
        ssb.append("  ");

        ssb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), ssb.length() - 2, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promoTv.setText(ssb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // the layout without Google services has no +1 button
        if (mPlusOneButton != null) {
            mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
        }
        // A banner load is requested into the ad container on every resume.
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
        startInactivityTimer();

        // The instrument restarts only when one is loaded and no overlay is on the back stack, so
        // open screens stay silent after a resume.
        if (mKeyboard != null && mKeyboard.getInstrument() != null && mFragmentManager.getBackStackEntryCount() == 0) {
            mKeyboard.startInstrument();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // If the ad overlay is still current when the activity comes back, it is treated as closed
        // and the previous screen is restored. Any other overlay gets a chance to be covered by a
        // ready interstitial.
        if (mFragment != null) {
            if (mFragment.getClass() == CommercialFragment.class) {
                onAdClosed();
            } else {
                openInterstitialAdIfAvailable();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Everything that makes sound is stopped here. Recording is ended through toggleRecording
        // so that its icons and pause flags reset too.
        isPaused = true;
        setupBackgroundMusicSelector();

        if (mKeyboard != null) {
            mKeyboard.stopInstrument();
        }

        if (mRecorder.isRecording()) {
            toggleRecording();
        }

        if (backgroundMP != null && backgroundMP.isPlaying()) {
            backgroundMP.stop();
            backgroundMP.reset();
        }

        stopInactivityTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here; onPause and the toolbar button just stop and reset it
        // so it can be reused.
        if (backgroundMP != null) backgroundMP.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Volume keys change the music stream with the system volume UI shown and consume the
            // event. A SecurityException is logged and falls through to default handling.
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mFragment != null) {
                        // With the ad overlay showing, Back is passed to the ad's own button
                        // handler. The break below still leads to the default handling at the end.
                        if (mFragment.getClass() == CommercialFragment.class) {
                            ((CommercialFragment) mFragment).onOpenAdBtnClick();
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                    break;

                case KeyEvent.KEYCODE_VOLUME_UP:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;
            }
        } catch (SecurityException e) {
            Log.e("SE", e.toString());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onKeyboardCreated() {
        // The first instrument load waits until the keyboard view exists.
        loadInstrument();
    }

    @Override
    public void onKeyPressed(int pointer, int note) {
        // Presses and releases reach the recorder keyed by touch pointer and note, so several
        // fingers can be told apart.
        mRecorder.recordPressed(pointer, note);
    }

    @Override
    public void onKeyUnpressed(int pointer, int note) {
        mRecorder.recordUnpressed(pointer, note);
    }

    /**
     * Shows a full-screen loading dialog that cannot be cancelled, builds and starts the
     * instrument on a worker thread, and then on the main thread dismisses the dialog, redraws the
     * keyboard and sets up the seek bars. doInBackground always returns null. If dismiss throws
     * IllegalArgumentException, it is logged and the redraw and seek bar setup are skipped.
     */
    private void loadInstrument() {
        AsyncTask<Void, Boolean, Boolean> asyncTask = new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setCancelable(false);
                dialog.getWindow().setContentView(R.layout.dialog_loading);
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                startInstrument();
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    dialog.dismiss();

                    mKeyboard.invalidate();
                    prepareSeekBars();
                    super.onPostExecute(result);
                } catch (IllegalArgumentException e) {
                    Log.e("IAE", e.toString());
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Runs on the AsyncTask worker thread. The program number saved in the session selects the
     * MIDI instrument.
     */
    private void startInstrument() {
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSession.getInstrumentProgram()));
        mKeyboard.startInstrument();
    }

    public void setupToolbar(ImageButton pickSongBtn, ImageButton menuBtn, ImageButton instrumentBtn, ImageButton background) {
        // Only when the device language is "pl" are the four toolbar icons replaced with their
        // localized selectors; other languages keep the icons from the layout.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.toolbar_menu_selector).placeholder(R.drawable.toolbar_menu_selector).into(pickSongBtn);
            Picasso.with(ctx).load(R.drawable.toolbar_keyboard_selector_pl).placeholder(R.drawable.toolbar_keyboard_selector_pl).into(menuBtn);
            Picasso.with(ctx).load(R.drawable.toolbar_instruments_selector_pl).placeholder(R.drawable.toolbar_instruments_selector_pl).into(instrumentBtn);
            Picasso.with(ctx).load(R.drawable.toolbar_background_selector_pl).placeholder(R.drawable.toolbar_background_selector_pl).into(background);
        }
    }

    private void prepareSeekBars() {
        // Listeners are removed first so that setMax and setProgress below cannot fire listeners
        // left from an earlier load; the keyboard is updated explicitly instead.
        mSizeSeekBar.setOnSeekBarChangeListener(null);
        mPositionSeekBar.setOnSeekBarChangeListener(null);
        mSizeSeekBar.setMax(mKeyboard.getKeysCountRange());
        // Size progress counts keys above MIN_KEYS_COUNT. If the minimum were 7 and the
        // instrument's default 15, progress would be 8 and changeKeysCount would get 15.
        mSizeSeekBar.setProgress(mKeyboard.getInstrument().getDefaultWhiteKeysCountToShow() - Keyboard.MIN_KEYS_COUNT);
        mKeyboard.changeKeysCount(mSizeSeekBar.getProgress() + Keyboard.MIN_KEYS_COUNT);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mKeyboard.changeKeysCount(progress + Keyboard.MIN_KEYS_COUNT);
                // The position range depends on how many keys are shown, so its maximum is
                // recomputed after each size change.
                mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the key count is applied, because the position range depends on it.
        mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
        mPositionSeekBar.setProgress(mKeyboard.getInstrument().getDefaultPosition());
        mKeyboard.changePosition(mPositionSeekBar.getProgress());
        mPositionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mKeyboard.changePosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onInstrumentPicked() {
        // A newly picked instrument needs the full reload with its loading dialog, while
        // onInstrumentPickedAgain just restarts the current one.
        buttonClicked = false;
        mFragmentManager.popBackStack();
        loadInstrument();
    }

    @Override
    public void onInstrumentPickedAgain() {
        buttonClicked = false;
        mFragmentManager.popBackStack();
        mKeyboard.startInstrument();
    }

    @Override
    public void onBackgroundMusicPicked(File file) {
        // A pick that arrives while the activity is paused is dropped completely, including the
        // back stack pop.
        if (!isPaused) {
            isBackgroundMusicPlaying = true;
            setupBackgroundMusicActive();
            mFragmentManager.popBackStack();
            mKeyboard.startInstrument();
            buttonClicked = false;
            try {
                // MediaPlayer needs the descriptor only during setDataSource, so closing the
                // stream in finally after start is fine. A failure is logged, and the toolbar
                // goes back to saying no music plays. The player of an earlier pick is released.
                fis = new FileInputStream(file);
                if (backgroundMP != null) backgroundMP.release();
                backgroundMP = new MediaPlayer();
                backgroundMP.setDataSource(fis.getFD());
                backgroundMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                backgroundMP.setVolume(BACKGROUND_VOLUME, BACKGROUND_VOLUME);
                backgroundMP.setLooping(true);
                backgroundMP.prepare();
                backgroundMP.start();
            } catch (Exception e) {
                e.printStackTrace();
                isBackgroundMusicPlaying = false;
                setupBackgroundMusicSelector();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key resets the idle clock that the inactivity timer checks.
        refreshInactivity();
    }

    private void prepareButtons() {
        mPauseRecordingBtn.setVisibility(View.VISIBLE);
        mToggleRecordingBtn.setVisibility(View.VISIBLE);
        // The recording controls are always shown, and the menu button is always hidden.
        mMenuBtn.setVisibility(View.GONE);
    }

    private void startNotificationService() {
        Intent intentAlarm = new Intent(this, NotifyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires at the injected calendar's time and then repeats daily, waking the
        // device to broadcast to NotifyReceiver.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void refreshInactivity() {
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Created while the activity is constructed on the main thread, so the runnables posted from
     * the timer run on the UI thread.
     */
    Handler mHandler = new Handler();

    public void startInactivityTimer() {
        // An earlier timer is cancelled first so that only one check loop runs.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
        inactivityTimer = new Timer();
        // The timer thread only posts to the main thread, because the check touches fragments and
        // views. The first check comes after one interval and then repeats at the same interval.
        final TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    public void run() {
                        // No prompt or ad is shown while loading is flagged, or until the last
                        // interaction is older than one interval.
                        if (!Global.IS_LOADING) {
                            if ((System.currentTimeMillis() - lastActivityTime) > AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM) {
                                // The rating prompt takes priority. When it is not due, an
                                // interstitial is tried instead.
                                if (checkIfRateUsDialogPossible()) {
                                    openRateUsDialogIfPossible();
                                } else {
                                    openInterstitialAdIfAvailable();
                                }
                            }
                        }
                    }
                });
            }
        };
        inactivityTimer.schedule(tt, AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM, AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM);
    }

    private void initializeInjections() {
        component = DaggerPianoActivityComponent.builder()
                .pianoActivityModule(new PianoActivityModule(this))
                .build();
        component.inject(this);
    }

    private boolean checkIfRateUsDialogPossible() {
        // Counts at most one distinct day per call while the counter is below 2, and returns true
        // once it has reached 2, resetting it to 0. For example, day one goes from 0 to 1, further
        // checks that day do nothing, day two goes from 1 to 2, and the next check returns true
        // and starts over at 0.
        boolean status = false;
        int ratingCounter = Session.getInstance(ctx).getRatingNumber();

        if (ratingCounter < 2) {
            if (!Session.getInstance(ctx).getRatingDate().equals(formatter.format(Calendar.getInstance().getTime()))) {
                ++ratingCounter;
                Session.getInstance(ctx).setRatingNumber(ratingCounter);
                Session.getInstance(ctx).setRatingDate(formatter.format(Calendar.getInstance().getTime()));
            }
        } else if (ratingCounter >= 2) {
            Session.getInstance(ctx).setRatingNumber(0);
            status = true;
        }

        return status;
    }

    public void stopInactivityTimer() {
        // Called from onPause, so no idle checks run while the activity is in the background.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
    }

    public void openRateUsDialogIfPossible() {
        // Does nothing unless the session still allows the rating prompt. An open overlay is
        // remembered for onAdClosed, and its own dialog is dismissed before the prompt opens.
        if (Session.getInstance(ctx).getShowRating()) {
            if (mFragment != null) {
                if (mFragment.getClass() != RateUsDialog.class) {
                    mTempFragment = mFragment;
                    if (mFragment.getClass() == PickSongFragment.class) {
                        ((PickSongFragment) mFragment).dismissDialog();
                    }
                    if (mFragment.getClass() == PickBackgroundMusicFragment.class) {
                        ((PickBackgroundMusicFragment) mFragment).dismissDialog();
                    }
                } else {
                    return;
                }
            }
            switchFragment(1007);
        }
    }

    public void openInterstitialAdIfAvailable() {
        // Only acts when an interstitial has finished loading. The current overlay is remembered
        // and its dialog closed, and nothing happens if the ad overlay is already showing.
        if (AdMobLoader.getInstance().isInterstitialLoaded()) {
            if (mFragment != null) {
                if (mFragment.getClass() != CommercialFragment.class) {
                    mTempFragment = mFragment;
                    if (mFragment.getClass() == PickSongFragment.class) {
                        ((PickSongFragment) mFragment).dismissDialog();
                    }
                    if (mFragment.getClass() == PickBackgroundMusicFragment.class) {
                        ((PickBackgroundMusicFragment) mFragment).dismissDialog();
                    }
                } else {
                    return;
                }
            }
            switchFragment(1006);
        }
    }

    /**
     * Two paths. If the ad was added on top, one pop uncovers the old overlay, or the keyboard,
     * which is resumed, when there was none; the flag is cleared for the next ad or prompt.
     * Otherwise the remembered fragment is rebuilt in place, or the keyboard is resumed when there
     * was none. Both end with buttonClicked false and mFragment null.
     */
    public void onAdClosed() {
        if (Global.REMEMBER_SEARCH) {
            Global.REMEMBER_SEARCH = false;
            mTempFragment = null;
            // A back stack count of 1 means the ad is the only entry, so the keyboard becomes
            // visible again after the pop and its instrument must restart.
            if (mKeyboard != null && mFragmentManager.getBackStackEntryCount() == 1) {
                mKeyboard.startInstrument();
            }
            mFragmentManager.popBackStack();
        } else {
            if (mTempFragment != null) {
                mFragment = mTempFragment;
                mTempFragment = null;
                if (mKeyboard != null) {
                    mKeyboard.startInstrument();
                }
                mFragmentManager.popBackStack();
                // The pop removes the ad entry. The remembered fragment is then put back as the
                // single back stack entry.
                mFragmentManager.beginTransaction()
                        .replace(R.id.piano_activity_fragment_container, mFragment)
                        .addToBackStack(null).commit();
            } else {
                if (mKeyboard != null) {
                    mKeyboard.startInstrument();
                }
                mFragment = null;
                mFragmentManager.popBackStack();
            }
        }
        buttonClicked = false;
        // Cleared even after a remembered fragment is restored, so code that reads mFragment
        // afterwards sees no overlay.
        mFragment = null;
    }


    public void switchFragment(int number) {
        // Everything that plays is stopped before the new screen opens. Recording ends through
        // toggleRecording so that its icons reset as well.
        if (!buttonClicked) {
            buttonClicked = true;
            mKeyboard.stopInstrument();
            if (mRecorder.isRecording()) {
                toggleRecording();
            }
            if (backgroundMP != null && backgroundMP.isPlaying()) {
                backgroundMP.stop();
                backgroundMP.reset();
            }
            setupBackgroundMusicSelector();
            switchToFragment(number);
        }
    }

    private void setupBackgroundMusicActive() {
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.toolbar_background_active_pl).placeholder(R.drawable.toolbar_background_active_pl).into(backgroundMusic);
        } else {
            Picasso.with(ctx).load(R.drawable.toolbar_background_active).placeholder(R.drawable.toolbar_background_active).into(backgroundMusic);
        }
    }

    private void setupBackgroundMusicSelector() {
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.toolbar_background_selector_pl).placeholder(R.drawable.toolbar_background_selector_pl).into(backgroundMusic);
        } else {
            Picasso.with(ctx).load(R.drawable.toolbar_background_selector).placeholder(R.drawable.toolbar_background_selector).into(backgroundMusic);
        }
    }

    /**
     * Codes select the screen: 1001 playback, 1002 instrument picker, 1003 song picker, 1004
     * background music picker, 1005 credits, 1006 ad, 1007 rating dialog, 1008 composer. Any other
     * code leaves mFragment as it was.
     */
    public void switchToFragment(int number) {
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());
        switch (number) {
            case 1002: {
                mFragment = new PickInstrumentFragment();
                break;
            }
            case 1006: {
                mFragment = new CommercialFragment();
                break;
            }
            case 1001: {
                mFragment = new PlaybackPlayerFragment();
                break;
            }
            case 1003: {
                mFragment = new PickSongFragment();
                break;
            }
            case 1004: {
                mFragment = new PickBackgroundMusicFragment();
                break;
            }
            case 1005: {
                mFragment = new CreditsFragment();
                break;
            }
            case 1007: {
                RateUsDialog dialog = RateUsDialog.newInstance();
                // The cast requires the injected Context to be this activity instance.
                dialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.RATE_US_TAG);
                Session.getInstance(ctx).setRatingWasShown(true);
                // The rating dialog is not put on the back stack, so onAdClosed runs at once to
                // restore a remembered overlay or resume the keyboard and clear buttonClicked. The
                // return skips the transaction below.
                onAdClosed();
                return;
            }
            case 1008: {
                mFragment = new ComposerFragment();
                break;
            }
        }

        try {
            if (activeDialog != null) {
                activeDialog.dismiss();
            }
            // Other screens replace the container after one pop, so at most one overlay entry is
            // kept. The ad is added on top instead, and REMEMBER_SEARCH tells onAdClosed that a
            // single pop uncovers what was underneath. The tag is the code as text, such as
            // "1003".
            if (!(mFragment instanceof CommercialFragment)) {
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
                mFragmentManager.beginTransaction()
                        .replace(R.id.piano_activity_fragment_container, mFragment, "" + number)
                        .addToBackStack(null).commit();
            } else {
                Global.REMEMBER_SEARCH = true;
                mFragmentManager.beginTransaction()
                        .add(R.id.piano_activity_fragment_container, mFragment, "" + number)
                        .addToBackStack(null).commit();
            }
        } catch (IllegalStateException e) {
            Log.e("ISE", e.toString());
        }
    }

    public DialogFragment getActiveDialog() {
        return activeDialog;
    }

    /**
     * Child screens register their open dialog here so that switching screens can dismiss it.
     */
    public void setActiveDialog(DialogFragment activeDialog) {
        this.activeDialog = activeDialog;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored completely while the global block flag is set. While the music picker
        // reports that it is processing, Back is also ignored and the overlay stays open.
        if (!Global.BACK_BUTTON_BLOCKED) {
            if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0) {
                if (mFragment != null && mFragment.getClass() == PickBackgroundMusicFragment.class) {
                    if (((PickBackgroundMusicFragment) mFragment).isProcessing()) {
                        return;
                    }
                }
                // Closing an overlay restarts the instrument and clears buttonClicked, so the
                // toolbar works again.
                if (mKeyboard != null) {
                    mKeyboard.startInstrument();
                }

                buttonClicked = false;
                try {
                    mFragmentManager.popBackStack();
                } catch (IllegalStateException e) {
                    Log.e("ISE", e.toString());
                }
            } else if (mFragmentManager.getBackStackEntryCount() == 0) {
                // With no overlay left, the instrument is cleared before the default handling
                // closes the activity.
                if (mKeyboard != null) {
                    mKeyboard.clearInstrument();
                }
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
            mFragment = null;
        }
    }
}
