/*
 * Checks the MIDI reader and writer against one hand-built format 0 song and against every shipped
 * song. format0Song assembles the header and track bytes. The tests parse them from memory or from
 * files written under the app's files directory and compare tracks with describe, which turns each
 * event into its tick and written bytes. Damaged input must throw IOException. One test goes
 * through MidiEditor, removing the song's only track and checking what the written file keeps.
 */
package com.classic.piano.lessons.teacher.Vivaldi.midi;

import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.MidiEditor;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiFile;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiTrack;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.MidiEvent;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOff;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOn;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.Tempo;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.TimeSignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The Standard MIDI File rules the songs, downloads, records and background music rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MidiFileTest {

    /**
     * The Robolectric application gives the files directory and the assets.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * A format 0 file: tempo 600000 and 3/4 at tick 0, note 60 on, then after 200 ticks
     * (variable-length 81 48) note 62 on under running status, sysex, then after 40000 ticks
     * (82 b8 40) both notes off, a text event, end of track.
     */
    private static byte[] format0Song() {
        int[] track = {0, 0xFF, 0x51, 3, 0x09, 0x27, 0xC0, 0, 0xFF, 0x58, 4, 3, 2, 24, 8,
                0, 0x90, 60, 100, 0x81, 0x48, 62, 90, 0, 0xF0, 2, 0x7E, 0xF7,
                0x82, 0xB8, 0x40, 0x80, 60, 0, 0, 62, 0, 0, 0xFF, 0x01, 2, 'h', 'i', 0, 0xFF, 0x2F, 0};
        // Only the last of the four track-length bytes is set, so the track array must stay under
        // 256 entries.
        int[] header = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0x01, 0xE0, 'M', 'T', 'r', 'k', 0, 0, 0, track.length};
        byte[] song = new byte[header.length + track.length];
        // Copies the header, then the track, into one array, narrowing each int to a byte.
        for (int i = 0; i < song.length; i++) {
            song[i] = (byte) (i < header.length ? header[i] : track[i - header.length]);
        }
        return song;
    }

    @Test
    public void runningStatusAndVariableLengthDeltasAreRead() throws Exception {
        MidiFile midi = new MidiFile(new ByteArrayInputStream(format0Song()));
        assertEquals(480, midi.getResolution());
        List<MidiEvent> events = midi.getTracks().get(0).getEvents();
        assertEquals(600000, ((Tempo) events.get(0)).getMpqn());
        assertEquals(3, ((TimeSignature) events.get(1)).getNumerator());
        // The file stores the denominator as a power of two, and getRealDenominator returns the
        // actual 4.
        assertEquals(4, ((TimeSignature) events.get(1)).getRealDenominator());
        // Order as written: tempo, time signature, note 60 on, note 62 on, sysex, note 60 off,
        // note 62 off, text. That makes eight events, so the end-of-track marker is not among
        // them.
        NoteOn second = (NoteOn) events.get(3);
        // The 200 comes from the two-byte variable-length delta, and note 62 has no status byte of
        // its own.
        assertEquals(200, second.getTick());
        assertEquals(62, second.getNoteValue());
        assertEquals(90, second.getVelocity());
        NoteOff off = (NoteOff) events.get(6);
        // Deltas add up: 200 before note 62, then 40000 from the three-byte delta, so both notes
        // end at tick 40200.
        assertEquals(40200, off.getTick());
        assertEquals(62, off.getNoteValue());
        assertEquals(8, events.size());

        File copy = new File(ctx.getFilesDir(), "copy.mid");
        // Reading the written copy must give the same tick and bytes for every event.
        assertTrue(midi.writeToFile(copy));
        assertEquals(describe(midi.getTracks().get(0)), describe(new MidiFile(copy).getTracks().get(0)));
    }

    @Test
    public void damagedFilesThrowIOException() {
        byte[] song = format0Song();
        // Plain text has no MIDI header. Dropping the last five bytes cuts the track short of the
        // length its header announces.
        byte[][] damaged = {"not a midi file".getBytes(), Arrays.copyOf(song, song.length - 5)};
        for (byte[] bytes : damaged) {
            try {
                new MidiFile(new ByteArrayInputStream(bytes));
                fail();
            } catch (IOException expected) {
                // a download that fails here is not saved
            }
        }
    }

    /**
     * Switching off the only track of a format 0 song keeps its tempo and time signature.
     */
    @Test
    public void removingTrackZeroKeepsTempo() throws Exception {
        File file = new File(ctx.getFilesDir(), "single.mid");
        FileOutputStream out = new FileOutputStream(file);
        out.write(format0Song());
        out.close();
        // MidiEditor works from a file path, so the song is first written to disk.
        MidiEditor editor = new MidiEditor(ctx, file.getPath());
        editor.removeTrack(0);
        File rendered = new File(ctx.getFilesDir(), "rendered.mid");
        assertTrue(editor.writeToFile(rendered));

        MidiFile result = new MidiFile(rendered);
        assertEquals(1, result.getTrackCount());
        // Two lines are expected, both at tick 0, matching the tempo and time signature at the
        // start of format0Song. The notes, sysex and text are gone.
        assertEquals("0:ff51030927c0\n0:ff580403021808\n", describe(result.getTracks().get(0)));
    }

    /**
     * Every shipped song read, written and read again gives the same events, track by track.
     */
    @Test
    public void shippedSongsSurviveReadWriteRoundTrip() throws Exception {
        String[] folders = {Global.SONGS_VERYEASY_ASSETS, Global.SONGS_EASY_ASSETS, Global.SONGS_NORMAL_ASSETS,
                Global.SONGS_HARD_ASSETS, Global.SONGS_EXAMPLE_ASSETS};
        // The same copy file is overwritten for each song.
        File copy = new File(ctx.getFilesDir(), "copy.mid");
        int songs = 0;
        for (String folder : folders) {
            for (String name : ctx.getAssets().list(folder)) {
                MidiFile original = new MidiFile(ctx.getAssets().open(folder + File.separator + name));
                assertTrue(original.writeToFile(copy));
                MidiFile again = new MidiFile(copy);
                assertEquals(original.getTrackCount(), again.getTrackCount());
                assertEquals(original.getResolution(), again.getResolution());
                for (int i = 0; i < original.getTrackCount(); i++) {
                    MidiTrack track = original.getTracks().get(i);
                    // The song name is the failure message, so a mismatch names the file.
                    assertEquals(name, describe(track), describe(again.getTracks().get(i)));
                }
                songs++;
            }
        }
        // Fails if the asset folders list no songs, so the loops cannot pass by checking nothing.
        assertTrue(songs > 0);
    }
}
