/*
 * Drives the song picker of PianoActivity against a local song server: online search and download,
 * filtering of downloads, choice of a melody line ordered by the server's counts, user and
 * automatic reports, and recovery when the server is stopped or refuses a token. Each test opens
 * the picker through openPicker, which stores controller and activity for all other helpers.
 * Results arrive asynchronously, so search, downloadsTab and melodyTracks wait until the list has
 * the expected adapter type and item count. names and row bind each adapter position into a fresh
 * view holder, so items are read without laying out the list.
 */
package com.classic.piano.lessons.teacher.Vivaldi.service;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters.DownloadSongAdapter;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters.PickSongListAdapter;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.ExternalSong;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Songs online (job 6) from PianoActivity against the song server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSongsTest {

    /**
     * One server serves all tests of the class; some tests stop and start it, which begins a new
     * run that does not know earlier tokens.
     */
    @ClassRule
    public static final SongServerProcess server = new SongServerProcess();

    private ActivityController<PianoActivity> controller;
    private PianoActivity activity;

    @Test
    public void searchListsSongsNotDownloadedAndDownloadShowsInFilteredDownloads() throws Exception {
        openPicker();
        // An upper-case query still finds two songs, in the order asserted below.
        search("WALK", 2);
        assertEquals(Arrays.asList("Morning Walk", "Walking Bass Blues"), names(R.id.entry_download_song_name_tv));

        row(R.id.entry_download_song_name_tv, "Morning Walk").findViewById(R.id.entry_download_btn).performClick();
        final File saved = download("Morning Walk@101.mid");
        // A download counts as done when the file has bytes and the app's loading flag is clear.
        waitFor(() -> saved.length() > 0 && !Global.IS_LOADING);

        // Searching again lists only the song that has not been downloaded.
        search("walk", 1);
        assertEquals(Arrays.asList("Walking Bass Blues"), names(R.id.entry_download_song_name_tv));

        // Switching tabs shows the one download; the search text then filters it as it is typed,
        // regardless of case, and "zzz" leaves none.
        downloadsTab(1);
        assertEquals(Arrays.asList("Morning Walk"), names(R.id.entry_pick_song_song_name_tv));
        searchText().setText("zzz");
        assertEquals(0, list().getAdapter().getItemCount());
        searchText().setText("MORN");
        assertEquals(Arrays.asList("Morning Walk"), names(R.id.entry_pick_song_song_name_tv));
    }

    @Test
    public void melodyLinesAreOrderedByServerCountsAndTheChoiceIsSentBack() throws Exception {
        String token = SongServerProcess.token();
        SongServerProcess.call("songs/102/stats", token, "musicpath=2");
        SongServerProcess.call("songs/102/stats", token, "musicpath=2");
        ship("102-Evening Waltz.mid", "Evening Waltz@102.mid");
        openPicker();
        downloadsTab(1);
        row(R.id.entry_pick_song_song_name_tv, "Evening Waltz").findViewById(R.id.entry_pick_song_learn_mode_ib).performClick();

        // track 1 flute, 2 piano (chosen twice), 3 percussion (left out)
        RecyclerView tracks = melodyTracks(2);
        String[] gm = activity.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        // Two lines are offered, the one counted twice first, which matches the GM names at index
        // 0 and 73; the percussion track is left out.
        assertEquals(Arrays.asList(gm[0], gm[73]), names(tracks, R.id.entry_edit_background_music_btn));

        // Chooses the line shown with gm[73].
        row(tracks, R.id.entry_edit_background_music_btn, gm[73]).findViewById(R.id.entry_edit_background_music_btn).performClick();
        dialog(Global.CHOOSE_TAG).getView().findViewById(R.id.edit_background_music_dialog_done_btn).performClick();
        waitFor(() -> SongServerProcess.call("songs/102/stats", token, null).contains("{\"musicpath\":1,\"counter\":1}"));
        Intent learn = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningModeActivity.class.getName(), learn.getComponent().getClassName());
        // The learn intent carries the chosen line as song_melody.
        assertEquals(1, learn.getIntExtra("song_melody", -1));
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        ship("101-Morning Walk.mid", "Morning Walk@101.mid");
        final File drums = ship("104-Drum Solo.mid", "Drum Solo@104.mid");
        final File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                Global.DOWNLOAD_MIDI_DIRECTORY + File.separator + "Walking Bass Blues@103.mid");
        // Text bytes under a download name give a file that cannot be read as a song.
        Files.write(broken.toPath(), "not a song".getBytes());
        openPicker();
        // Three downloads, the broken one included.
        downloadsTab(3);
        waitFor(() -> names(R.id.entry_pick_song_song_name_tv).contains("Walking Bass Blues")); // not the first tab's three
        row(R.id.entry_pick_song_song_name_tv, "Morning Walk").findViewById(R.id.entry_pick_song_error_btn).performClick();
        waitFor(() -> dialog("ReportDialog") != null && dialog("ReportDialog").getView() != null);
        View report = dialog("ReportDialog").getView();
        ((EditText) report.findViewById(R.id.error_dialog_message_et)).setText("two wrong notes");
        report.findViewById(R.id.error_dialog_yes_btn).performClick();
        // Waits until the typed message is on the server and the dialog has closed.
        waitFor(() -> SongServerProcess.call("reports", null, null).contains("{\"id\":101,\"message\":\"two wrong notes\"")
                && dialog("ReportDialog") == null);

        // percussion only: no melody line to offer, so the song is reported by itself and deleted
        row(R.id.entry_pick_song_song_name_tv, "Drum Solo").findViewById(R.id.entry_pick_song_learn_mode_ib).performClick();
        // With no melody line to offer, the download is deleted instead of opening the chooser.
        waitFor(() -> !drums.exists());
        String auto = "{\"id\":104,\"message\":\"" + activity.getString(R.string.auto_report_message) + "\"";
        waitFor(() -> SongServerProcess.call("reports", null, null).contains(auto));
        waitFor(() -> !names(R.id.entry_pick_song_song_name_tv).contains("Drum Solo")
                && names(R.id.entry_pick_song_song_name_tv).contains("Walking Bass Blues")); // downloads reloaded

        // a download that cannot be read has no melody line either
        row(R.id.entry_pick_song_song_name_tv, "Walking Bass Blues").findViewById(R.id.entry_pick_song_learn_mode_ib).performClick();
        waitFor(() -> !broken.exists());
        // The unreadable file is reported automatically under its own number, using the same
        // message as the drum song.
        waitFor(() -> SongServerProcess.call("reports", null, null).contains(auto.replace("104", "103")));
    }

    @Test
    public void aDownloadRefusedForAnOldTokenIsAskedForAgain() throws Exception {
        openPicker();
        search("walk", 2);
        server.stop();
        // After the restart the search results stay shown, but the token the app holds is unknown
        // to the server.
        server.start(); // the new server run does not know the token
        row(R.id.entry_download_song_name_tv, "Morning Walk").findViewById(R.id.entry_download_btn).performClick();
        final File saved = download("Morning Walk@101.mid");
        // The download still completes, so the refusal was handled by asking for a token and
        // sending the request again.
        waitFor(() -> saved.length() > 0 && !Global.IS_LOADING);
    }

    @Test
    public void leavingWhileASearchIsUnderwayDropsIt() throws Exception {
        // The token is fetched now, because the scheduler hook below holds all later network work.
        ServiceGenerator.generateToken(); // before the network is held
        LinkedList<Runnable> network = new LinkedList<>();
        // The IO scheduler queues tasks into network instead of running them, so the test decides
        // when they run.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(network::add));
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions reaching this thread's handler are collected instead of ending the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            openPicker();
            searchText().setText("walk");
            activity.findViewById(R.id.pick_song_fragment_search_ib).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
            // The activity is destroyed while the search is still queued.
            controller.pause().stop().destroy();
            // The held network tasks run only after the activity is gone.
            while (!network.isEmpty()) {
                network.poll().run();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // No exception reached the handler, and the loading flag was cleared.
            assertEquals("[]", crashes.toString());
            assertFalse(Global.IS_LOADING);
        } finally {
            // Restores the default scheduler and handler so later tests are not affected.
            RxJavaHooks.setOnIOScheduler(null);
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void withTheServerStoppedCallsFailQuietlyAndAfterARestartTheRefusedTokenIsRenewed() throws Exception {
        ship("102-Evening Waltz.mid", "Evening Waltz@102.mid");
        String oldToken = ServiceGenerator.getToken();
        openPicker();
        server.stop();
        try {
            // With the server stopped, the search ends with zero results and no crash.
            search("walk", 0);

            downloadsTab(1);
            row(R.id.entry_pick_song_song_name_tv, "Evening Waltz").findViewById(R.id.entry_pick_song_learn_mode_ib).performClick();
            // Without server counts, all three tracks are offered in file order.
            melodyTracks(3); // no counts: every track, file order

            row(R.id.entry_pick_song_song_name_tv, "Evening Waltz").findViewById(R.id.entry_pick_song_error_btn).performClick();
            waitFor(() -> dialog("ReportDialog") != null && dialog("ReportDialog").getView() != null);
            dialog("ReportDialog").getView().findViewById(R.id.error_dialog_yes_btn).performClick();
            // The report attempt fails, yet the dialog closes and loading ends.
            waitFor(() -> dialog("ReportDialog") == null && !Global.IS_LOADING);
        } finally {
            // Restarted in finally so later tests have a server even if an assertion failed.
            server.start();
        }
        // the new server run does not know the old token: refused, renewed, searched again
        search("walk", 2);
        // The new search succeeded with a token different from the one held before the restart.
        assertNotEquals(oldToken, ServiceGenerator.getToken());
    }

    @Test
    public void aRefusedTokenIsRecognisedAndARenewedOneIsAccepted() throws Exception {
        try {
            // toBlocking().single() rethrows the call's error as a RuntimeException, which the
            // catch below inspects.
            ServiceGenerator.getInstance().getSongs("walk", "not issued").toBlocking().single();
            throw new AssertionError("token accepted");
        } catch (RuntimeException e) {
            // checkError returns true for the refusal text, as it does for a token the server
            // never issued.
            assertTrue(ErrorChecker.checkError(e.toString(), RuntimeEnvironment.getApplication()));
        }
        ServiceGenerator.generateToken();
        ArrayList<ExternalSong> songs = ServiceGenerator.getInstance().getSongs("walk", ServiceGenerator.getToken()).toBlocking().single();
        assertEquals(2, songs.size());
        assertEquals(Integer.valueOf(101), songs.get(0).getPageId());
        // A connection failure is not treated as a refused token.
        assertFalse(ErrorChecker.checkError("java.net.ConnectException: Failed to connect to localhost/127.0.0.1:8089",
                RuntimeEnvironment.getApplication()));
    }

    private void openPicker() {
        // The tutorial flag is set before launch, when the activity reads it.
        Session.getInstance(RuntimeEnvironment.getApplication()).setTutorialShown();
        controller = Robolectric.buildActivity(PianoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        activity.findViewById(R.id.toolbar_pick_song_btn).performClick();
        // Runs the main looper so the picker opened by the click is attached before the helpers
        // look for its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the online results (after a refused token, those of the search sent again). */
    private void search(String text, final int songs) throws Exception {
        searchText().setText(text);
        activity.findViewById(R.id.pick_song_fragment_search_ib).performClick();
        // The online adapter type separates search results from the downloads list, which uses
        // PickSongListAdapter.
        waitFor(() -> list().getAdapter() instanceof DownloadSongAdapter
                && list().getAdapter().getItemCount() == songs && !Global.IS_LOADING);
    }

    private void downloadsTab(final int songs) throws Exception {
        activity.findViewById(R.id.pick_song_fragment_downloads_label_ib).performClick();
        waitFor(() -> list().getAdapter() instanceof PickSongListAdapter && list().getAdapter().getItemCount() == songs);
    }

    private RecyclerView melodyTracks(final int count) throws Exception {
        waitFor(() -> dialog(Global.CHOOSE_TAG) != null && dialog(Global.CHOOSE_TAG).getView() != null);
        final RecyclerView tracks = dialog(Global.CHOOSE_TAG).getView().findViewById(R.id.edit_background_music_dialog_tracks_rv);
        waitFor(() -> tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == count);
        return tracks;
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private File download(String name) {
        return new File(activity.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + File.separator + name);
    }

    /** Puts a server song into the downloads as a finished download names it. */
    private File ship(String song, String name) throws Exception {
        File to = new File(RuntimeEnvironment.getApplication().getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + File.separator + name);
        Files.copy(new File("stubs/songserver/songs", song).toPath(), to.toPath());
        return to;
    }

    private EditText searchText() {
        return activity.findViewById(R.id.pick_song_fragment_search_et);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.pick_song_fragment_rv);
    }

    private List<String> names(int nameId) {
        return names(list(), nameId);
    }

    private View row(int nameId, String name) {
        return row(list(), nameId, name);
    }

    /** The rows' names, as the app's adapter binds them. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView rv, int nameId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a holder of its own view type, so lists mixing row layouts are
            // read correctly.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int nameId, String name) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (((TextView) holder.itemView.findViewById(nameId)).getText().toString().equals(name))
                return holder.itemView;
        }
        // Fails the test when no bound row shows that name.
        throw new AssertionError("no row " + name);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 20 seconds, running the main looper between checks.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
