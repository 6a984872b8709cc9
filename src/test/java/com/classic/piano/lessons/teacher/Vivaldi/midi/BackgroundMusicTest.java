/*
 * Runs the background music flow end to end. The toolbar button opens the picker fragment, and
 * onEditCompleted is called with track 1 switched off. The rendered file under the app's files
 * directory is then read back and compared track by track with the original asset. Rendering is
 * waited on in real time until the file exists and the picker no longer reports processing.
 */
package com.classic.piano.lessons.teacher.Vivaldi.midi;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.describe;
import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.click;
import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.launch;
import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    /**
     * From the background music picker, a shipped song edited with its melody track switched off
     * renders into the background music folder: the tempo track and the accompaniment stay as they
     * were, the melody is gone; the activity then plays the file.
     */
    @Test
    public void songRendersWithATrackSwitchedOff() throws Exception {
        // Every media source reports a 60000 ms duration and no preparation delay, so
        // Robolectric's player can prepare the file the activity plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PianoActivity activity = launch();
        click(activity, R.id.toolbar_background_music_btn);
        // The picker is looked up by its fragment tag once the click's transaction has run.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("1004") != null);
        PickBackgroundMusicFragment picker =
                (PickBackgroundMusicFragment) activity.getSupportFragmentManager().findFragmentByTag("1004");

        String name = "1_0_1-Twinkle Twinkle Little Star";
        String song = Global.SONGS_VERYEASY_ASSETS + File.separator + name + Global.MIDI_NOTES_EXTENSION;
        MidiFile original = new MidiFile(activity.getAssets().open(song));
        File rendered = new File(activity.getFilesDir(),
                Global.BACKGROUND_MUSIC_DIRECTORY + File.separator + name + Global.MIDI_NOTES_EXTENSION);
        // The file must not exist yet, so the one checked below is made by this run.
        assertFalse(rendered.exists());

        // The list holds the indexes of the tracks to switch off; here it is only track 1.
        picker.onEditCompleted(song, new ArrayList<>(Collections.singletonList(1)));
        // Both checks are needed, since the file can exist before the picker finishes with it.
        waitFor(() -> rendered.exists() && !picker.isProcessing());

        MidiFile result = new MidiFile(rendered);
        // Removing track 1 shifts later tracks down. Track 0 stays in place, and original track 2
        // must match result track 1, so the original needs at least three tracks.
        assertEquals(original.getTrackCount() - 1, result.getTrackCount());
        assertEquals(original.getResolution(), result.getResolution());
        assertEquals(describe(original.getTracks().get(0)), describe(result.getTracks().get(0)));
        assertEquals(describe(original.getTracks().get(2)), describe(result.getTracks().get(1)));
    }
}
