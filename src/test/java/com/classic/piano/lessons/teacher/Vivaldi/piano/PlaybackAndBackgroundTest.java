/*
 * Drives PianoActivity under Robolectric through the recordings screen, the background music
 * picker and a learn-mode launch, and checks MediaPlayer states and the files on disk. One song
 * server process serves the whole class. Before each test, every media source is given a 60-second
 * duration, and each MediaPlayer the app creates is collected into players in creation order, so
 * assertions read players.get(0) and get(1). launch keeps the controller in piano so tests can
 * drive the lifecycle later. click and waitFor run the main looper, and waitFor polls in real time
 * for work the app does off the main thread.
 */
package com.classic.piano.lessons.teacher.Vivaldi.piano;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.recording.Recorder;
import com.classic.piano.lessons.teacher.Vivaldi.service.ServiceGenerator;
import com.classic.piano.lessons.teacher.Vivaldi.service.SongServerProcess;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback of recordings (job 3), background music (job 10) and broken songs (job 15), from
 * PianoActivity as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAndBackgroundTest {

    /**
     * A class rule starts the server once before the first test and stops it after the last; the
     * learn-mode test reads its reports endpoint through get.
     */
    @ClassRule
    public static final SongServerProcess server = new SongServerProcess();

    /**
     * Filled by the create listener; JUnit builds a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Set by launch and kept so a test can pause, resume or destroy the same activity later.
     */
    private ActivityController<PianoActivity> piano;

    @Before
    public void watchPlayers() {
        // The shadow player needs media info for a source before it will open it; here any source
        // gets 60000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The listener is static shadow state, so it is registered again in each @Before and
        // points at this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** A recording is listed, plays, stops (its player released), and is deleted after the dialog's yes. */
    @Test
    public void playbackScreenPlaysStopsAndDeletesARecording() throws Exception {
        // Recorded before launch so the playback list finds the file when it loads.
        File record = record();

        PianoActivity activity = launch();
        click(activity.findViewById(R.id.toolbar_playback_btn));
        RecyclerView list = list(activity, R.id.playback_player_fragment_tracks_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        // The row shows the file name without the notes extension, e.g. "x" + MIDI_NOTES_EXTENSION
        // shows as "x".
        assertEquals(record.getName().replace(Global.MIDI_NOTES_EXTENSION, ""),
                ((TextView) row.findViewById(R.id.entry_playback_player_song_name_tv)).getText().toString());

        click(row.findViewById(R.id.entry_playback_player_play_btn));
        // The first tap created exactly one player and started it.
        assertEquals(1, players.size());
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        click(row.findViewById(R.id.entry_playback_player_play_btn));
        // END is the shadow state after release(), so the second tap on the same button released
        // the player and did not only pause it.
        assertEquals(State.END, shadowOf(players.get(0)).getState());

        click(row.findViewById(R.id.entry_playback_player_delete_btn));
        // The delete button opens a confirmation dialog, found by its fragment tag; the file must
        // still exist until yes is pressed.
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DeleteSongDialog");
        assertTrue(record.exists());
        click(ask.getView().findViewById(R.id.buy_dialog_yes_btn));
        // Deletion and the list reload finish off the main thread, so both are polled together.
        waitFor(() -> !record.exists() && list.getAdapter().getItemCount() == 0);
    }

    /** A recording the player cannot open keeps the play image, and the next tap starts over with a new player. */
    @Test
    public void aRecordingThatFailsToOpenKeepsThePlayImageAndTheNextTapStartsOver() throws Exception {
        record();
        // A one-element array lets the lambda below read a value the test changes later.
        boolean[] playable = {false};
        // Returning null media info makes the shadow player fail to open the source, so the first
        // tap cannot start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> playable[0] ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null);
        PianoActivity activity = launch();
        click(activity.findViewById(R.id.toolbar_playback_btn));
        ImageButton play = row(list(activity, R.id.playback_player_fragment_tracks_rv), 0).findViewById(R.id.entry_playback_player_play_btn);
        click(play);
        // After the failure, the button still shows the play selector rather than a stop image.
        assertEquals(R.drawable.menu_play_selector, shadowOf(play.getDrawable()).getCreatedFromResId());

        playable[0] = true;
        click(play);
        // The second tap made a second player rather than reusing the failed one.
        assertEquals(2, players.size());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
    }

    /**
     * Play on a shipped song renders it into the background music folder and the activity loops it
     * once the picker has closed; the toolbar button then stops it without reopening the picker.
     */
    @Test
    public void pickedBackgroundSongLoopsUntilTheToolbarButtonStopsIt() throws Exception {
        PianoActivity activity = launch();
        click(activity.findViewById(R.id.toolbar_background_music_btn));
        // Row 0 is the first song in the picker list.
        View row = row(list(activity, R.id.pick_background_music_fragment_list_rv), 0);
        String name = ((TextView) row.findViewById(R.id.entry_pick_background_music_song_namt_tv)).getText().toString();
        click(row.findViewById(R.id.entry_pick_background_music_play_ib));
        // The player is created only after the song has been rendered, which happens in the
        // background.
        waitFor(() -> !players.isEmpty());

        String[] rendered = new File(activity.getFilesDir(), Global.BACKGROUND_MUSIC_DIRECTORY).list();
        assertEquals(1, rendered.length);
        // The rendered file name ends with the row's song name plus the notes extension.
        assertTrue(rendered[0], rendered[0].endsWith(name + Global.MIDI_NOTES_EXTENSION));
        MediaPlayer music = players.get(0);
        assertEquals(State.STARTED, shadowOf(music).getState());
        assertTrue(music.isLooping());
        // No fragment with this tag remains, so the picker has closed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1004"));

        // With music playing, the toolbar button stops it instead of opening the picker again.
        click(activity.findViewById(R.id.toolbar_background_music_btn));
        assertFalse(music.isPlaying());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1004"));

        // picked again, the first player is released; leaving the app releases the second
        click(activity.findViewById(R.id.toolbar_background_music_btn));
        click(row(list(activity, R.id.pick_background_music_fragment_list_rv), 0).findViewById(R.id.entry_pick_background_music_play_ib));
        waitFor(() -> players.size() == 2);
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
        // Picking again ends the first player while the second starts.
        assertEquals(State.END, shadowOf(music).getState());
        // Destroying the activity releases the player it still holds.
        piano.pause().stop().destroy();
        assertEquals(State.END, shadowOf(players.get(1)).getState());
    }

    /** A download that is not a MIDI file opens the background music editor with no tracks. */
    @Test
    public void aDownloadThatIsNotMidiOpensTheMusicEditorWithNoTracks() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + File.separator + "Broken@105.mid");
        Files.write(broken.toPath(), "not a song".getBytes());
        PianoActivity activity = launch();
        click(activity.findViewById(R.id.toolbar_background_music_btn));
        RecyclerView songs = list(activity, R.id.pick_background_music_fragment_list_rv);
        // The last position may not be laid out as a child, so a holder is created and bound for
        // it directly.
        RecyclerView.ViewHolder last = songs.getAdapter().createViewHolder(songs, 0);
        songs.getAdapter().bindViewHolder(last, songs.getAdapter().getItemCount() - 1);
        click(last.itemView.findViewById(R.id.entry_pick_background_music_edit_ib));
        // The editor dialog appears only after the file has been read in the background.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(Global.EDIT_TAG) != null);
        View editor = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Global.EDIT_TAG)).getView();
        assertEquals(0, list(editor, R.id.edit_background_music_dialog_tracks_rv).getAdapter().getItemCount());
    }

    /**
     * A downloaded song opened in learn mode on a keyboard squeezed to 1 px makes more than
     * ERROR_MAX zero-size key images: the song is reported to the server, the screen closes, and
     * back in the song picker the download is deleted.
     */
    @Test
    public void songWithZeroSizeKeysIsReportedClosedAndDeletedFromDownloads() throws Exception {
        // A token is made against this class's server run so the report below is accepted.
        ServiceGenerator.generateToken(); // from this server run
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                Global.DOWNLOAD_MIDI_DIRECTORY + File.separator + "Evening Waltz@102.mid");
        // The song is copied from the server's songs folder, relative to the test's working
        // directory.
        Files.copy(new File("stubs/songserver/songs/102-Evening Waltz.mid").toPath(), song.toPath());
        // The tutorial flag is set before launch, when the activity reads it.
        Session.getInstance(RuntimeEnvironment.getApplication()).setTutorialShown();
        PianoActivity activity = launch();
        click(activity.findViewById(R.id.toolbar_pick_song_btn));
        click(activity.findViewById(R.id.pick_song_fragment_downloads_label_ib));
        RecyclerView songs = activity.findViewById(R.id.pick_song_fragment_rv);
        waitFor(() -> songs.getAdapter().getItemCount() == 1);
        click(row(songs, 0).findViewById(R.id.entry_pick_song_learn_mode_ib));

        waitFor(() -> chooser(activity) != null && chooser(activity).getView() != null);
        View dialog = chooser(activity).getView();
        RecyclerView tracks = list(dialog, R.id.edit_background_music_dialog_tracks_rv);
        // Picks the first melody line offered, then confirms, which starts LearningModeActivity.
        click(row(tracks, 0).findViewById(R.id.entry_edit_background_music_btn));
        click(dialog.findViewById(R.id.edit_background_music_dialog_done_btn));
        // Robolectric records the intent but does not start the activity, so the test builds it
        // from this intent.
        Intent learn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningModeActivity.class.getName(), learn.getComponent().getClassName());

        // Pausing the piano activity mirrors the user leaving it while learn mode runs.
        piano.pause();
        ActivityController<LearningModeActivity> mode = Robolectric.buildActivity(LearningModeActivity.class, learn).create();
        // Set after create and before start, resume and visible, so the keyboard is first laid out
        // at 1 by 1 px.
        mode.get().findViewById(R.id.learning_mode_activity_keyboard).setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        mode.start().resume().visible();
        waitFor(() -> mode.get().isFinishing());
        // ERROR_INFO carries a flag and the path of the failing song; the flag is set until the
        // piano screen handles it.
        assertTrue(Global.ERROR_INFO.first);
        assertEquals(song.getPath(), Global.ERROR_INFO.second);
        // The server's report list holds JSON objects; this prefix matches id 102 with the app's
        // automatic report text.
        String report = "{\"id\":102,\"message\":\"" + activity.getString(R.string.auto_report_message) + "\"";
        waitFor(() -> get("reports").contains(report));

        // Resuming the piano activity lets it act on ERROR_INFO: it deletes the download and
        // clears the flag.
        piano.resume();
        waitFor(() -> !song.exists() && songs.getAdapter().getItemCount() == 0);
        assertFalse(Global.ERROR_INFO.first);
    }

    /**
     * Records a single key press and returns the first file in the recordings folder, which
     * expects the folder to hold no other file.
     */
    private static File record() {
        Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
        recorder.startRecording(0);
        recorder.recordPressed(0, 60);
        recorder.stopRecording();
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), Global.RECORD_FILE_DIRECTORY).listFiles()[0];
    }

    private PianoActivity launch() {
        // setup runs create, start, resume and visible, so views exist when the method returns.
        piano = Robolectric.buildActivity(PianoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        return piano.get();
    }

    private static DialogFragment chooser(PianoActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Global.CHOOSE_TAG);
    }

    /** Clicks and lets the main looper run what the click posted (ButterKnife takes no second click before). */
    private static void click(View view) {
        view.performClick();
        // Runs what the click posted on the main looper before the next step looks at the views.
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView list(Activity activity, int id) throws Exception {
        return list(activity.getWindow().getDecorView(), id);
    }

    /** The list once its loader has given it an adapter. */
    private static RecyclerView list(View root, int id) throws Exception {
        // A list counts as ready only when its view exists and an adapter has been set; until then
        // this polls.
        waitFor(() -> root.findViewById(id) != null && ((RecyclerView) root.findViewById(id)).getAdapter() != null);
        return root.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // Unspecified measure specs and a 1000 by 1000 layout make the list create child views for
        // the rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.getChildAt(position);
    }

    private static String get(String path) throws Exception {
        // The \A delimiter makes next() return the whole response body as one string.
        try (Scanner in = new Scanner(new URL("http://localhost:8089/" + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Lets background work finish in real time, running the main looper, until done holds. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is 20 seconds; between checks the thread sleeps 20 ms and the main looper
        // runs what was posted.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
