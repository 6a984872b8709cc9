/*
 * Robolectric tests of the rules behind buying and picking songs, run without any UI. They check
 * the shipped song assets, the ownership lists SongsOwned and InstrumentsOwned, and the Cash
 * balance with its formatted text.
 */
package com.classic.piano.lessons.teacher.Vivaldi.state;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.InstrumentsOwned;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.SongsOwned;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.Song;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.SongLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the buying and song jobs rest on, and the shipped songs' file names.
 */
@RunWith(RobolectricTestRunner.class)
public class StateRulesTest {

    /**
     * Application context used to read assets and to back the preference classes under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Melody tracks use program 0 (piano), the other tracks program 32 (bass). */
    @Test
    public void shippedSongsLoadTheMelodyTrackTheirNameOrTheChosenLineGives() throws Exception {
        // Each difficulty folder must ship at least two songs.
        for (String level : new String[]{Global.SONGS_VERYEASY_ASSETS, Global.SONGS_EASY_ASSETS, Global.SONGS_NORMAL_ASSETS, Global.SONGS_HARD_ASSETS}) {
            String[] songs = app.getAssets().list(level);
            assertTrue(level, songs.length >= 2);
            for (String name : songs) {
                // With the MIDI extension removed, each asset name must match the
                // background-prefix pattern.
                assertTrue(name, name.replace(Global.MIDI_NOTES_EXTENSION, "").matches(Global.BACKGROUND_PREFIX_REG_EXP));
                // Shipped songs are loaded with -1 as the last argument, and each one must yield
                // the melody's program 0 and some notes.
                Song song = SongLoader.loadSong(app, level + "/" + name, null, -1);
                assertEquals(name, 0, song.instrumentTag);
                assertFalse(name, song.notes.isEmpty());
            }
        }
        String example = Global.SONGS_EXAMPLE_ASSETS + "/" + app.getAssets().list(Global.SONGS_EXAMPLE_ASSETS)[0];
        // Loading the first example asset with 1 must give program 0, and with 2 must give program
        // 32.
        assertEquals(0, SongLoader.loadSong(app, example, null, 1).instrumentTag);
        assertEquals(32, SongLoader.loadSong(app, example, null, 2).instrumentTag);
    }

    @Test
    public void freeOrBoughtSongsAndInstrumentsAreOwned() {
        SongsOwned songs = new SongsOwned(app);
        // Song "1" counts as owned without a purchase, while "3" needs one and "99" does not
        // exist.
        assertTrue(songs.isSongAvailable("1"));
        assertFalse(songs.isSongAvailable("3"));
        songs.addSong("3");
        // A new SongsOwned instance sees the added song, so ownership is stored rather than kept
        // only in memory.
        assertTrue(new SongsOwned(app).isSongAvailable("3"));
        assertFalse(songs.isSongAvailable("99"));

        // Only instrument 0 is owned at first; an added instrument is appended after it, giving
        // [0, 40].
        assertEquals(Arrays.asList(0), InstrumentsOwned.getInstance(app).getInstruments());
        InstrumentsOwned.getInstance(app).addInstrument(40);
        assertEquals(Arrays.asList(0, 40), InstrumentsOwned.getInstance(app).getInstruments());
    }

    @Test
    public void cashStartsAtZeroAddsAndSpendsAndShowsTheIconOneLineHigh() {
        Cash cash = Cash.getInstance(app);
        assertEquals(0, cash.getCash());
        cash.addCash(Global.CASH_FOR_COMMERCIAL);
        // Spending is adding a negative amount, so the balance becomes CASH_FOR_COMMERCIAL minus
        // 10.
        cash.addCash(-10);
        TextView tv = new TextView(app);
        CharSequence shown = cash.cashString(tv);
        // The text is the balance followed by two spaces, and the icon is laid over those spaces
        // as an image span.
        assertEquals((Global.CASH_FOR_COMMERCIAL - 10) + "  ", shown.toString());
        ImageSpan[] icon = ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, icon.length);
        // The icon's bounds are sized to the TextView's line height.
        assertEquals(tv.getLineHeight(), icon[0].getDrawable().getBounds().height());
    }
}
