/*
 * Robolectric tests that drive the free keyboard, lesson, play and listen screens through touches
 * and held keys, then check what each produces: recorded MIDI notes, keys marked from the loaded
 * song, cash added, background music, and sound written to AudioTrack. Each mode activity gets its
 * song through the song_file_name, song_melody and song_difficulty extras. The expected keys come
 * from SongLoader.loadSong with the same file, difficulty and melody, turned into key positions by
 * subtracting Keyboard.LOWEST_NOTE. The polling loops step time in small amounts under an
 * iteration limit, so a screen that stalls fails an assertion instead of hanging. Two tests cover
 * failing loads: a file that is not MIDI, and a named pipe that keeps the load open while listen
 * mode is paused.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode.ListenModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode.PlayModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.Song;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.SongLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;

import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.SONG;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.at;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.hold;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.pass;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.pointerDown;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.pointerUp;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.touch;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four screens with a keyboard, used as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardJobsTest {

    /**
     * Gains the single entry 1 once any written audio buffer holds a nonzero byte, so a non-empty
     * set means some non-silent sound reached an AudioTrack.
     */
    private final Set<Integer> sound = new HashSet<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> {
        for (byte b : data) if (b != 0) sound.add(1);
    };

    @After
    public void tearDown() {
        // The listener is registered on the static ShadowAudioTrack, so it is removed after each
        // test to keep one test's sink out of the next.
        ShadowAudioTrack.removeAudioDataListener(sink);
    }

    /**
     * Melody -1 matches what songKeys passes to loadSong, so both read the same lines; a null
     * difficulty leaves the extra out, matching the null that songKeys then passes.
     */
    private static <T extends Activity> T start(Class<T> mode, Double difficulty) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), mode)
                .putExtra("song_file_name", SONG).putExtra("song_melody", -1);
        if (difficulty != null) intent.putExtra("song_difficulty", difficulty);
        return Robolectric.buildActivity(mode, intent).setup().get();
    }

    /** Key positions of the song's notes. */
    private static Set<Integer> songKeys(Double difficulty) {
        // The TreeSet sorts and removes duplicates, so a note played many times counts once, and
        // the result can be compared with a TreeSet of the keys marked on screen.
        Set<Integer> keys = new TreeSet<>();
        for (int[] note : SongLoader.loadSong(RuntimeEnvironment.getApplication(), SONG, difficulty, -1).notes) {
            // note[2] is the MIDI note, shifted so that the keyboard's lowest note is position 0.
            keys.add(note[2] - Keyboard.LOWEST_NOTE);
        }
        return keys;
    }

    /**
     * Two fingers sound and record C4 and E4, the second slides onto F4; the bars then show 8 keys
     * scrolled to the end, or all 52.
     */
    @Test
    public void freeKeyboardSoundsAndRecordsTouchesAndItsBarsChangeWhatShows() throws Exception {
        PianoActivity activity = Robolectric.buildActivity(PianoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        DefaultKeyboard kb = activity.findViewById(R.id.piano_activity_keyboard);
        SeekBar size = activity.findViewById(R.id.piano_activity_size_seekbar);
        SeekBar position = activity.findViewById(R.id.piano_activity_position_seekbar);
        // Waits for the instrument to load and for the size seekbar to reach its 44-step range (8
        // to 52 white keys) before any touch.
        waitFor(() -> kb.getInstrument() != null && size.getMax() == 44);
        // The sink is added only now, so only sound made after the activity starts counts.
        ShadowAudioTrack.addAudioDataListener(sink);

        // Recording starts before the first touch and stops after the last release, so all six
        // note events fall inside it.
        activity.findViewById(R.id.toolbar_toogle_record_btn).performClick();
        touch(kb, MotionEvent.ACTION_DOWN, at(kb, 60));
        pass(500);
        // The second finger lands on E4 after 500 ms; the MOVE then slides that finger onto F4,
        // which releases E4 and presses F4 at the same tick.
        touch(kb, pointerDown(1), at(kb, 60), at(kb, 64));
        pass(250);
        touch(kb, MotionEvent.ACTION_MOVE, at(kb, 60), at(kb, 65));
        pass(250);
        touch(kb, pointerUp(1), at(kb, 60), at(kb, 65));
        touch(kb, MotionEvent.ACTION_UP, at(kb, 60));
        activity.findViewById(R.id.toolbar_toogle_record_btn).performClick();
        waitFor(() -> !sound.isEmpty());

        // records[0] is taken as the recording just made.
        File[] records = new File(activity.getFilesDir(), Global.RECORD_FILE_DIRECTORY).listFiles();
        Song song = SongLoader.loadSong(activity, records[0].getPath(), null, 0);
        Set<String> played = new TreeSet<>();
        // Each note is reduced to tick, on flag (1 press, 0 release) and MIDI note; as a set, the
        // order and the two releases at 960 do not matter. Ticks 0, 480, 720 and 960 match the
        // touches at 0, 500, 750 and 1000 ms.
        for (int[] n : song.notes) played.add(n[0] + " " + n[1] + " " + n[2]);
        assertEquals(new TreeSet<>(List.of("0 1 60", "480 1 64", "720 0 64", "720 1 65", "960 0 65", "960 0 60")), played);

        // Size 0 gives the minimum of 8 keys and leaves 44 positions to scroll; position 44 puts
        // white key 44 first, showing the last 8 of 52. Size 44 shows all 52 keys, so the position
        // range drops to 0 and the first key is pulled back to 0.
        size.setProgress(0);
        assertEquals(8, kb.keysCount);
        assertEquals(44, position.getMax());
        position.setProgress(44);
        assertEquals(44, kb.getFirstWhiteKey());
        size.setProgress(44);
        assertEquals(52, kb.keysCount);
        assertEquals(0, position.getMax());
        assertEquals(0, kb.getFirstWhiteKey());
    }

    /** The lesson marks the song's keys, waits until they are held, then shows its dialog and pays. */
    @Test
    public void lessonMarksKeysWaitsForThemAndPaysAtTheEnd() throws Exception {
        LearningModeActivity activity = start(LearningModeActivity.class, null);
        // Waits for the loading dialog to close, so the song is loaded before start is pressed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        int cash = Cash.getInstance(activity).getCash();
        // Every key of the song must be marked at some point, and finishing the lesson must add
        // exactly CASH_FOR_LESSON.
        assertEquals(songKeys(null), learn(activity));
        assertEquals(cash + Global.CASH_FOR_LESSON, Cash.getInstance(activity).getCash());
    }

    /** PLAY in the lesson's dialog drops the melody line that was learnt: the bass of a two-line download. */
    @Test
    public void playAfterALessonDropsTheLineThatWasLearnt() throws Exception {
        // Melody 2 is the line learnt here; afterwards PLAY must mark only keys found in
        // loadSong(bridge, 1.0, 2).
        String bridge = Global.SONGS_EXAMPLE_ASSETS + "/London Bridge@102.mid";
        LearningModeActivity lesson = Robolectric.buildActivity(LearningModeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LearningModeActivity.class).putExtra("song_file_name", bridge).putExtra("song_melody", 2)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        learn(lesson);
        // OK in the completed dialog starts PlayModeActivity; the test takes that intent from the
        // shadow and builds the next activity with it.
        lesson.getSupportFragmentManager().findFragmentByTag(Global.LEARN_COMPLETED_TAG).getView().findViewById(R.id.completed_dialog_ok_btn).performClick();

        PlayModeActivity play = Robolectric.buildActivity(PlayModeActivity.class, shadowOf(lesson).getNextStartedActivity()).setup().get();
        PlayModeKeyboard kb = play.findViewById(R.id.play_mode_activity_keyboard);
        View startButton = play.findViewById(R.id.play_mode_activity_start_btn);
        waitFor(() -> startButton.getVisibility() == View.VISIBLE);
        startButton.performClick();
        // pass(20) inside the condition lets the play run on while the test waits for the first
        // marked keys.
        waitFor(() -> {
            pass(20);
            return !kb.keysToBePressed.isEmpty();
        });
        Set<Integer> bass = new TreeSet<>();
        for (int[] note : SongLoader.loadSong(play, bridge, 1.0, 2).notes) bass.add(note[2] - Keyboard.LOWEST_NOTE);
        // containsAll requires every marked key to belong to the line loaded with melody 2; the
        // message prints both sets on failure.
        assertTrue(bass + " " + kb.keysToBePressed, bass.containsAll(kb.keysToBePressed));
    }

    /** Holds each group of keys the lesson marks until its dialog shows; returns the keys marked. */
    private static Set<Integer> learn(LearningModeActivity activity) throws Exception {
        LearningModeKeyboard kb = activity.findViewById(R.id.learning_mode_activity_keyboard);
        activity.findViewById(R.id.learning_mode_activity_start_refresh_btn).performClick();
        Set<Integer> marked = new TreeSet<>();
        int holds = 0;
        // The loop ends when the completed dialog appears or after 3000 rounds; the assertion
        // after the loop catches the second case.
        for (int i = 0; i < 3000 && activity.getSupportFragmentManager().findFragmentByTag(Global.LEARN_COMPLETED_TAG) == null; i++) {
            Thread.sleep(5);
            pass(20);
            // called being false while keys are marked means a new group is waiting; once the
            // group is held, called stays true until the lesson clears it, so no group is held
            // twice.
            if (!kb.called && !kb.keysToBePressed.isEmpty()) {
                // Give the lesson's thread time to start waiting (and post its reset of called)
                // before the keys are held, as a player's reaction time would.
                Thread.sleep(40);
                pass(20);
                Set<Integer> now = new HashSet<>(kb.keysToBePressed);
                // On the second group only, the marks are watched for 150 ms more and must not
                // change, which shows the lesson does not move on without the keys.
                if (holds++ == 1) {
                    Thread.sleep(150);
                    pass(150);
                    assertEquals("the lesson waits for the keys", now, new HashSet<>(kb.keysToBePressed));
                }
                // marked collects every group, to be compared with the song's keys.
                marked.addAll(now);
                hold(kb, now);
            }
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Global.LEARN_COMPLETED_TAG));
        return marked;
    }

    /** The notes drop onto the keys; holding each in time scores a perfect play and its full cash. */
    @Test
    public void playDropsTheNotesScoresThemAndPays() throws Exception {
        PlayModeActivity activity = start(PlayModeActivity.class, 1.0);
        PlayModeKeyboard kb = activity.findViewById(R.id.play_mode_activity_keyboard);
        View startButton = activity.findViewById(R.id.play_mode_activity_start_btn);
        waitFor(() -> startButton.getVisibility() == View.VISIBLE);
        int cash = Cash.getInstance(activity).getCash();
        startButton.performClick();

        Set<Integer> marked = new TreeSet<>(), held = new HashSet<>();
        // Up to 5000 steps of 20 ms; whenever the marks change, exactly the new set is held, an
        // empty set included, so keys are released as their notes end and every check sees the
        // held keys equal to the marks.
        for (int i = 0; i < 5000 && activity.getSupportFragmentManager().findFragmentByTag(Global.PLAY_COMPLETED_TAG) == null; i++) {
            pass(20);
            if (!held.equals(kb.keysToBePressed)) {
                held = new HashSet<>(kb.keysToBePressed);
                marked.addAll(held);
                hold(kb, held);
            }
        }
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Global.PLAY_COMPLETED_TAG));
        assertEquals(songKeys(1.0), marked);
        // A perfect score must add exactly CASH_FOR_PERFECT_PLAY.
        assertEquals(cash + Global.CASH_FOR_PERFECT_PLAY, Cash.getInstance(activity).getCash());
    }

    /** Listen mode starts by itself, sounds and shows the song's keys over the background music, and closes at the end. */
    @Test
    public void listenPlaysTheSongByItselfOverItsMusicAndCloses() throws Exception {
        // The background track is played through MediaPlayer; media info with a 600000 ms duration
        // and no preparation delay lets the shadow player prepare and play that file.
        File background = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remainingsong.mid");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(background.getPath()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is collected; exactly one is expected, the background music.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowAudioTrack.addAudioDataListener(sink);
        ListenModeActivity activity = start(ListenModeActivity.class, 2.0);
        ListenModeKeyboard kb = activity.findViewById(R.id.listen_mode_activity_keyboard);
        // Listen mode starts by itself once Global.IS_LOADING clears.
        waitFor(() -> !Global.IS_LOADING);

        Set<Integer> marked = new TreeSet<>();
        boolean musicPlayed = false;
        for (int i = 0; i < 5000 && !activity.isFinishing(); i++) {
            pass(20);
            // A copy is iterated because the keyboard's set changes while the song plays; every
            // marked position must also be shown held, which isKeyHeld checks by MIDI note.
            for (int pos : new ArrayList<>(kb.keysToBePressed)) {
                assertTrue("shown held", kb.isKeyHeld(pos + Keyboard.LOWEST_NOTE));
                marked.add(pos);
            }
            // The music must be seen playing at least once before the activity finishes, and it
            // must be stopped afterwards.
            musicPlayed |= players.size() == 1 && players.get(0).isPlaying();
        }
        assertTrue(activity.isFinishing());
        assertTrue(musicPlayed);
        assertFalse(players.get(0).isPlaying());
        assertEquals(songKeys(2.0), marked);
        waitFor(() -> !sound.isEmpty());
        // The finished activity leaves the keyboard without an instrument.
        assertNull(kb.getInstrument());
    }

    /** Play on a download that is not a MIDI file closes again, and so does its loading dialog. */
    @Test
    public void playOnASongThatCannotBeReadCloses() throws Exception {
        // Text bytes under a .mid name cannot be read as a song; the activity must finish and must
        // not leave its loading dialog showing.
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + "/Broken@105.mid");
        Files.write(broken.toPath(), "not a song".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayModeActivity.class)
                .putExtra("song_file_name", broken.getPath()).putExtra("song_melody", 1).putExtra("song_difficulty", 1.0);
        PlayModeActivity activity = Robolectric.buildActivity(PlayModeActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Listen mode left while its song is still being read (a pipe the test fills only afterwards)
     * keeps no instrument and no loading flag once the load ends.
     */
    @Test
    public void listenLeftWhileItsSongLoadsKeepsNoInstrument() throws Exception {
        // mkfifo, which needs a Unix host, makes a named pipe; the loader's read blocks until a
        // writer fills it, so the load is still running when pause is called.
        File slow = new File(RuntimeEnvironment.getApplication().getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + "/Hot Cross Buns@1.mid");
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenModeActivity.class)
                .putExtra("song_file_name", slow.getPath()).putExtra("song_melody", 1).putExtra("song_difficulty", 2.0);
        ActivityController<ListenModeActivity> listen = Robolectric.buildActivity(ListenModeActivity.class, intent).setup();
        // The flag is still set while the loader waits on the pipe.
        assertTrue(Global.IS_LOADING);
        listen.pause();
        // Copying the test song into the pipe releases the blocked load, which now ends after the
        // activity was paused.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(SONG);
             OutputStream out = new FileOutputStream(slow)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        // An AsyncTask pool with no active task means the load has ended; pass(0) then lets the
        // result it posted run on the main thread.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getActiveCount() == 0);
        pass(0);
        // A load that ends after pause must not give the keyboard an instrument and must not leave
        // IS_LOADING set.
        assertNull(((Keyboard) listen.get().findViewById(R.id.listen_mode_activity_keyboard)).getInstrument());
        assertFalse(Global.IS_LOADING);
    }
}
