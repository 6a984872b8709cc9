/*
 * Robolectric tests that drive PianoActivity the way a user would, through the StateTestUtil
 * helpers. Each test clicks views, drains the main looper, and waits until adapters or the
 * keyboard reach the expected state. It then reads the result from the preference singletons Cash,
 * InstrumentsOwned and Session. To check persistence, a test runs the controller through pause,
 * stop and destroy, then launches a fresh activity and repeats its checks. The private helpers
 * open the instrument and song pickers, switch song tabs, find rows by name and send raw touch
 * events at screen coordinates.
 */
package com.classic.piano.lessons.teacher.Vivaldi.state;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.InstrumentsOwned;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.classic.piano.lessons.teacher.Vivaldi.state.StateTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 4 and 5 (buying instruments, songs; favourites; delete), the tutorial's example songs and
 * the credits, from PianoActivity; the state they leave survives a restart of the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StateJobsTest {

    /**
     * Application context used for string resources and for the preference singletons the tests
     * read and seed.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Drains work still posted to the main looper, so nothing a test started runs after it ends.
     */
    @After
    public void settle() throws Exception {
        idle();
    }

    @Test
    public void buyingAnInstrumentSpendsCashOrSaysNotEnoughAndTheBoughtOneStaysAfterARestart() throws Exception {
        ActivityController<PianoActivity> controller = launch();
        PianoActivity activity = controller.get();
        RecyclerView pianos = openInstrumentPicker(activity);
        // Row 1 of the Pianos category starts unowned, so its blockade overlay is shown instead of
        // the pick button.
        View blockade = row(pianos, 1).findViewById(R.id.entry_pick_instrument_blockade_rl);
        assertEquals(View.VISIBLE, blockade.getVisibility());

        blockade.performClick();
        DialogFragment buy = dialog(activity, Global.BUY_TAG);
        assertTrue(text(buy.getView(), R.id.buy_dialog_price_tv).startsWith("50"));
        // Cash starts at zero, so confirming the 50 price gives the not-enough toast and leaves
        // instrument 1 unowned.
        buy.getView().findViewById(R.id.buy_dialog_yes_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.buy_instrument_dialog_not_enough_resources), ShadowToast.getTextOfLatestToast());
        assertFalse(InstrumentsOwned.getInstance(app).getInstruments().contains(1));

        // the picker still takes picks: the owned grand piano closes it
        row(pianos, 0).findViewById(R.id.entry_pick_instrument_btn).performClick();
        idle();
        // A back stack count of zero means the picker fragment was popped by the pick.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Raising cash to 80 and paying 50 leaves the 30 asserted below.
        Cash.getInstance(app).addCash(80);
        pianos = openInstrumentPicker(activity);
        row(pianos, 1).findViewById(R.id.entry_pick_instrument_blockade_rl).performClick();
        dialog(activity, Global.BUY_TAG).getView().findViewById(R.id.buy_dialog_yes_btn).performClick();
        idle();
        assertEquals(30, Cash.getInstance(app).getCash());
        // A successful purchase also selects the instrument, which the session stores as program
        // 1.
        assertEquals(1, Session.getInstance(app).getInstrumentProgram());
        // The keyboard loads its instrument asynchronously, so the test polls for it.
        waitFor(() -> keyboard(activity).getInstrument() != null && keyboard(activity).getInstrument().getTag() == 1);

        controller.pause().stop().destroy();
        // A fresh activity can only know about the purchase from persisted state, because the old
        // one was destroyed.
        final PianoActivity restarted = launch().get();
        waitFor(() -> keyboard(restarted).getInstrument() != null && keyboard(restarted).getInstrument().getTag() == 1);
        pianos = openInstrumentPicker(restarted);
        View bright = row(pianos, 1);
        assertEquals(View.GONE, bright.findViewById(R.id.entry_pick_instrument_blockade_rl).getVisibility());
        // The bought piano is owned, so its blockade is gone, and it is selected, so its check
        // mark shows.
        assertEquals(View.VISIBLE, bright.findViewById(R.id.entry_pick_instrument_check_rl).getVisibility());
        // the selected piano's row, reused for another piano, loses the check mark
        assertEquals(View.GONE, rebind(pianos, 1, 0).findViewById(R.id.entry_pick_instrument_check_rl).getVisibility());
        // The picker's cash label starts with the balance left after buying, 80 - 50 = 30.
        assertTrue(text(restarted.getWindow().getDecorView(), R.id.pick_instrument_fragment_cash_ballance_tv).startsWith("30"));
    }

    @Test
    public void aBuyDialogClosedByATouchOutsideOrByBackLeavesThePickerTakingPicks() throws Exception {
        // Owning instrument 1 up front lets row 1 take a direct pick at the end, while row 2 stays
        // unowned and opens the buy dialog.
        InstrumentsOwned.getInstance(app).addInstrument(1);
        PianoActivity activity = launch().get();
        RecyclerView pianos = openInstrumentPicker(activity);
        row(pianos, 2).findViewById(R.id.entry_pick_instrument_blockade_rl).performClick();
        View window = dialog(activity, Global.BUY_TAG).getDialog().getWindow().getDecorView();
        // Negative coordinates lie outside the dialog window, so this is a touch outside, which
        // must dismiss the dialog.
        tap(window, -40, -40);
        assertNull(dialog(activity, Global.BUY_TAG));

        row(pianos, 2).findViewById(R.id.entry_pick_instrument_blockade_rl).performClick();
        window = dialog(activity, Global.BUY_TAG).getDialog().getWindow().getDecorView();
        // Back is sent as a key down followed by a key up, as a real key press delivers it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(dialog(activity, Global.BUY_TAG));

        // After both dismissals, a pick on the owned row 1 must still go through and load it into
        // the keyboard.
        row(pianos, 1).findViewById(R.id.entry_pick_instrument_btn).performClick();
        waitFor(() -> keyboard(activity).getInstrument() != null && keyboard(activity).getInstrument().getTag() == 1);
    }

    @Test
    public void songsAreBoughtStarredAndDeletedAndStayThatWayAfterARestart() throws Exception {
        // Marking the tutorial as shown keeps its overlay from covering the song picker.
        Session.getInstance(app).setTutorialShown();
        // Copies a shipped asset into the downloads directory, so the downloads tab lists it as
        // Ode to Joy and it can be starred and deleted.
        File download = new File(app.getFilesDir(), Global.DOWNLOAD_MIDI_DIRECTORY + "/Ode to Joy@7.mid");
        try (InputStream in = app.getAssets().open(Global.SONGS_EASY_ASSETS + "/4_0_1-Ode to Joy.mid")) {
            Files.copy(in, download.toPath());
        }
        ActivityController<PianoActivity> controller = launch();
        PianoActivity activity = controller.get();
        RecyclerView list = openSongPicker(activity);
        assertEquals(Arrays.asList("Hot Cross Buns", "Mary Had a Little Lamb", "Twinkle Twinkle Little Star"),
                sorted(names(list, R.id.entry_pick_song_song_name_tv)));
        // The buy button is hidden on a song the player already owns.
        assertEquals(View.GONE, song(list, "Twinkle Twinkle Little Star").findViewById(R.id.entry_pick_song_buy_ib).getVisibility());

        // on a row not owned, a touch where PLAY shows lands on BUY
        tap(activity, shown(list, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_play_mode_ib));
        dialog(activity, Global.BUY_TAG).getView().findViewById(R.id.buy_dialog_yes_btn).performClick();
        idle();
        // Cash is still zero here, so the purchase is refused.
        assertEquals(app.getString(R.string.buy_song_dialog_not_enough_resources), ShadowToast.getTextOfLatestToast());

        // 60 in cash minus the price of 50 leaves the 10 shown on the cash label below.
        Cash.getInstance(app).addCash(60);
        song(list, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_buy_ib).performClick();
        DialogFragment buy = dialog(activity, Global.BUY_TAG);
        assertTrue(text(buy.getView(), R.id.buy_dialog_price_tv).startsWith("50"));
        buy.getView().findViewById(R.id.buy_dialog_yes_btn).performClick();
        idle();
        assertEquals(app.getString(R.string.pick_song_fragment_song_bought), ShadowToast.getTextOfLatestToast());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.pick_song_fragment_cash_ballance_tv).startsWith("10"));

        song(list, "Twinkle Twinkle Little Star").findViewById(R.id.entry_pick_song_favourites_iv).performClick();
        // tab() waits until the favourites list holds exactly this song.
        tab(activity, R.id.pick_song_fragment_favourites_label_ib, "Twinkle Twinkle Little Star");

        // a favourites row shown for a download and reused for a shipped song hides delete and report
        tab(activity, R.id.pick_song_fragment_downloads_label_ib, "Ode to Joy");
        song(list, "Ode to Joy").findViewById(R.id.entry_pick_song_favourites_iv).performClick();
        tab(activity, R.id.pick_song_fragment_favourites_label_ib, "Ode to Joy", "Twinkle Twinkle Little Star");
        List<String> favourites = names(list, R.id.entry_pick_song_song_name_tv);
        // Binds one holder to the download's position and then to the shipped song's position, so
        // leftover visibility from the first bind would show up here.
        View reused = rebind(list, favourites.indexOf("Ode to Joy"), favourites.indexOf("Twinkle Twinkle Little Star"));
        assertEquals(View.GONE, reused.findViewById(R.id.entry_pick_song_delete_ib).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.entry_pick_song_error_btn).getVisibility());

        tab(activity, R.id.pick_song_fragment_downloads_label_ib, "Ode to Joy");
        song(list, "Ode to Joy").findViewById(R.id.entry_pick_song_delete_ib).performClick();
        // The delete confirmation reuses the buy dialog's layout, so its confirm button has the
        // buy dialog's id.
        dialog(activity, Global.DELETE_TAG).getView().findViewById(R.id.buy_dialog_yes_btn).performClick();
        // The file is removed asynchronously, so the test polls for it to disappear.
        waitFor(() -> !download.exists());
        // With no songs named, tab() waits for the downloads list to become empty.
        tab(activity, R.id.pick_song_fragment_downloads_label_ib);

        controller.pause().stop().destroy();
        PianoActivity restarted = launch().get();
        list = openSongPicker(restarted);
        // After the restart, the purchase, the cash balance of 10 and the favourite must all come
        // back from stored state.
        assertEquals(View.GONE, song(list, "Mary Had a Little Lamb").findViewById(R.id.entry_pick_song_buy_ib).getVisibility());
        assertTrue(text(restarted.getWindow().getDecorView(), R.id.pick_song_fragment_cash_ballance_tv).startsWith("10"));
        tab(restarted, R.id.pick_song_fragment_favourites_label_ib, "Twinkle Twinkle Little Star");

        // the star toggles the favourite off again
        song(list, "Twinkle Twinkle Little Star").findViewById(R.id.entry_pick_song_favourites_iv).performClick();
        // Named with no songs, tab() waits for the favourites list to empty out.
        tab(restarted, R.id.pick_song_fragment_favourites_label_ib);
    }

    @Test
    public void tutorialStepFourShowsTheExampleSongsWithTheirRowButtons() throws Exception {
        PianoActivity activity = launch().get();
        // On a session where the tutorial has not been shown, opening the song picker brings up
        // the tutorial overlay at its first step.
        activity.findViewById(R.id.toolbar_pick_song_btn).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.tutorial_rl).isShown());
        // Three clicks on the right arrow move from step one to step four.
        for (int step = 2; step <= 4; step++) {
            activity.findViewById(R.id.tutorial_right_ib).performClick();
            idle();
        }
        // Tab id 0 clicks nothing and only waits for the list to show the two example songs.
        RecyclerView list = tab(activity, 0, "London Bridge", "Row Row Row Your Boat");
        for (int id : new int[]{R.id.entry_pick_song_learn_mode_ib, R.id.entry_pick_song_play_mode_ib, R.id.entry_pick_song_listen_mode_ib,
                R.id.entry_pick_song_favourites_iv, R.id.entry_pick_song_delete_ib, R.id.entry_pick_song_error_btn}) {
            assertEquals(View.VISIBLE, row(list, 0).findViewById(id).getVisibility());
        }
        // Every mode and row button shows on the example row, but buy does not.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.entry_pick_song_buy_ib).getVisibility());
    }

    @Test
    public void creditsShowOneEntryPerFileWithLinks() throws Exception {
        PianoActivity activity = launch().get();
        activity.findViewById(R.id.piano_activity_credits_ib).performClick();
        idle();
        final RecyclerView credits = activity.findViewById(R.id.credits_fragment_credits_rv);
        // The credits adapter fills in later, so the test waits for at least one item.
        waitFor(() -> credits.getAdapter() != null && credits.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Fonts", "Libraries", "Music"), sorted(names(credits, R.id.entry_credits_title_tv)));
        View fonts = row(credits, R.id.entry_credits_title_tv, "Fonts");
        CharSequence content = ((TextView) fonts.findViewById(R.id.entry_credits_content_tv)).getText();
        // The content text must carry URLSpans; the first one in the Fonts entry is checked.
        URLSpan[] links = ((Spanned) content).getSpans(0, content.length(), URLSpan.class);
        assertEquals("https://dejavu-fonts.github.io/", links[0].getURL());
    }

    /**
     * Opens the instrument picker, checks that its first category row is Pianos, and returns that
     * row's nested list of instruments. Rows read from the nested list are freshly bound through
     * row(), not taken from the screen.
     */
    private static RecyclerView openInstrumentPicker(PianoActivity activity) throws Exception {
        activity.findViewById(R.id.toolbar_pick_instrument_btn).performClick();
        idle();
        View pianos = row((RecyclerView) activity.findViewById(R.id.pick_instrument_fragment_rv), 0);
        assertEquals("Pianos", text(pianos, R.id.entry_pick_category_name_tv));
        return pianos.findViewById(R.id.entry_pick_category_instruments_rv);
    }

    private static RecyclerView openSongPicker(PianoActivity activity) throws Exception {
        activity.findViewById(R.id.toolbar_pick_song_btn).performClick();
        // Also asserts that the default tab shows the three shipped songs, which a caller relies
        // on as the starting state.
        return tab(activity, 0, "Hot Cross Buns", "Mary Had a Little Lamb", "Twinkle Twinkle Little Star");
    }

    /** Clicks a tab of the song picker (0: none) and waits for the list to show these songs. */
    private static RecyclerView tab(PianoActivity activity, int tabId, String... songs) throws Exception {
        // Tab id 0 skips the click. The songs must be passed in sorted order, because they are
        // compared with the sorted names; passing none waits for an empty list.
        if (tabId != 0) activity.findViewById(tabId).performClick();
        idle();
        final RecyclerView list = activity.findViewById(R.id.pick_song_fragment_rv);
        waitFor(() -> list.getAdapter() != null && sorted(names(list, R.id.entry_pick_song_song_name_tv)).equals(Arrays.asList(songs)));
        return list;
    }

    /**
     * The row is a freshly bound view outside the window, so performClick reaches the adapter's
     * listeners but a coordinate tap would not.
     */
    private static View song(RecyclerView list, String name) {
        return row(list, R.id.entry_pick_song_song_name_tv, name);
    }

    /** The row the list shows on screen for this song. */
    private static View shown(RecyclerView list, String name) {
        // Only rows laid out on screen are children of the list, so a song scrolled out of view
        // fails here.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, R.id.entry_pick_song_song_name_tv).equals(name)) return row;
        }
        throw new AssertionError("not shown: " + name);
    }

    /** A finger down and up on the screen where the view's centre shows. */
    private static void tap(PianoActivity activity, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner, so adding half the size aims at the
        // centre; a view at (100, 200) that is 80 by 40 is tapped at (140, 220).
        tap(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger down and up at this point of a window. */
    private static void tap(View window, float x, float y) throws Exception {
        // Down time and event time are both 0, and meta state is none.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Lets click handlers and any dialog the tap opens run before the caller checks.
        idle();
    }

    private static Keyboard keyboard(PianoActivity activity) {
        return activity.findViewById(R.id.piano_activity_keyboard);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Sorts the given list in place and returns that same list; names() builds a new list each
     * call, so no adapter data is reordered.
     */
    private static List<String> sorted(List<String> names) {
        Collections.sort(names);
        return names;
    }
}
