/*
 * Records a short performance through PianoActivity's toolbar and key callbacks. It then checks
 * the saved file, its entry in the playback list and the notes SongLoader reads back. A second
 * test checks the instrument's sound by analysing the PCM that Robolectric captures from
 * AudioTrack. Both tests wait for the instrument through loadedInstrument. The pcm buffer and rate
 * are shared between the sink and the test thread, and every access holds the pcm lock. power
 * measures one frequency in the samples with the Goertzel recurrence.
 */
package com.classic.piano.lessons.teacher.Vivaldi.midi;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.Song;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.SongLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.click;
import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.launch;
import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.loadedInstrument;
import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.pass;
import static com.classic.piano.lessons.teacher.Vivaldi.midi.MidiTestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private int rate;
    /**
     * Each write appends its bytes and stores the sample rate from its format. The lock keeps the
     * buffer and rate consistent with the size check and the copy taken on the test thread.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> {
        synchronized (pcm) {
            rate = format.getSampleRate();
            pcm.write(data, 0, data.length);
        }
    };

    @After
    public void tearDown() {
        // addAudioDataListener and removeAudioDataListener are static, so the sink is removed
        // after every test, even the one that never added it.
        ShadowAudioTrack.removeAudioDataListener(sink);
    }

    /**
     * Record, play two keys, pause a second, release, stop: the file lands in the records folder,
     * the playback screen lists it, and it loads as a song with the notes timed as played
     * (120 bpm, 480 ticks a beat: 1 ms = 0.96 tick) without the pause.
     */
    @Test
    public void recordingIsSavedListedAndLoadsWithTheNotesAsPlayed() throws Exception {
        PianoActivity activity = launch();
        MidiInstrument instrument = loadedInstrument(activity);

        // On the looper clock: 69 pressed at 0 ms, 64 at 500, paused at 750, resumed at 1750,
        // released at 2000 and 2125. Without the 1000 paused ms, the releases fall at 1000 and
        // 1125 ms. At 0.96 tick a ms, the events land at ticks 480, 960 and 1080.
        click(activity, R.id.toolbar_toogle_record_btn);
        activity.onKeyPressed(0, 69);
        pass(500);
        activity.onKeyPressed(1, 64);
        pass(250);
        click(activity, R.id.toolbar_pause_record_btn);
        // Pressed while paused, so it must not be among the four saved notes.
        activity.onKeyPressed(2, 50);
        pass(1000);
        click(activity, R.id.toolbar_pause_record_btn);
        pass(250);
        // the first finger slid off its key: its release still ends the note it pressed
        activity.onKeyUnpressed(0, 71);
        pass(125);
        activity.onKeyUnpressed(1, 64);
        click(activity, R.id.toolbar_toogle_record_btn);

        // Stopping leaves exactly one file in the records folder, and its name without the
        // extension is what the list must show.
        File[] records = new File(activity.getFilesDir(), Global.RECORD_FILE_DIRECTORY).listFiles();
        assertEquals(1, records.length);
        String name = records[0].getName().replace(Global.MIDI_NOTES_EXTENSION, "");

        click(activity, R.id.toolbar_playback_btn);
        waitFor(() -> {
            RecyclerView tracks = activity.findViewById(R.id.playback_player_fragment_tracks_rv);
            return tracks != null && tracks.getAdapter() != null && tracks.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = activity.findViewById(R.id.playback_player_fragment_tracks_rv);
        // Measuring and laying out the list makes it bind its row, so the name view exists to be
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(name, ((TextView) list.findViewById(R.id.entry_playback_player_song_name_tv)).getText().toString());

        // Reads the saved path directly. The instrument tag in the file must be the one that was
        // playing.
        Song song = SongLoader.loadSong(activity, records[0].getPath(), null, 0);
        assertEquals(instrument.getTag(), song.instrumentTag);
        assertEquals(500000, song.tempo);
        assertEquals(480, song.resolution);
        assertEquals(4, song.notes.size());
        // A press has 1 and velocity 100, and a release has 0 and 0. Note 69 ends although its
        // finger was released on 71.
        assertArrayEquals(new int[]{0, 1, 69, 100}, song.notes.get(0));
        assertArrayEquals(new int[]{480, 1, 64, 100}, song.notes.get(1));
        assertArrayEquals(new int[]{960, 0, 69, 0}, song.notes.get(2));
        assertArrayEquals(new int[]{1080, 0, 64, 0}, song.notes.get(3));
    }

    /**
     * The loaded instrument renders two held keys at once into the audio output: the PCM has its
     * energy at both pitches (440 and 659 Hz), not at the semitone between (16-bit mono PCM).
     */
    @Test
    public void keyboardInstrumentSoundsAChordAtItsPitches() throws Exception {
        MidiInstrument instrument = loadedInstrument(launch());
        ShadowAudioTrack.addAudioDataListener(sink);
        instrument.startNote(69);
        instrument.startNote(76);
        waitFor(() -> {
            synchronized (pcm) {
                // rate * 2 * 2 / 5 bytes is 0.4 s of 16-bit mono: at 44100 Hz that is 35280 bytes,
                // or 17640 samples.
                return rate > 0 && pcm.size() >= rate * 2 * 2 / 5;
            }
        });
        instrument.stopNote(69);
        instrument.stopNote(76);

        byte[] bytes;
        synchronized (pcm) {
            bytes = pcm.toByteArray();
        }
        // Only the first 0.4 s of samples is analysed, even if more has arrived by now.
        double[] samples = new double[rate * 2 / 5];
        for (int i = 0; i < samples.length; i++) {
            // Little-endian: the low byte is masked to 0..255 and the high byte keeps its sign, so
            // bytes 0x00 0x80 give -32768.
            samples[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
        }
        // In equal temperament, 440 and 659.26 Hz are notes 69 and 76, and 466.16 Hz is the
        // semitone above 440.
        double a4 = power(samples, 440, rate), e5 = power(samples, 659.26, rate), between = power(samples, 466.16, rate);
        // Each chord pitch must carry more than 20 times the power found at the semitone.
        assertTrue(a4 > 20 * between);
        assertTrue(e5 > 20 * between);
    }

    /**
     * Goertzel: the power of one frequency in samples taken at the given rate.
     */
    private static double power(double[] samples, double frequency, int rate) {
        // Each sample updates s0 = sample + coefficient * s1 - s2 with coefficient 2 cos(2 pi f /
        // rate). The last two states then give the squared magnitude at f.
        double coefficient = 2 * Math.cos(2 * Math.PI * frequency / rate), s1 = 0, s2 = 0;
        for (double sample : samples) {
            double s0 = sample + coefficient * s1 - s2;
            s2 = s1;
            s1 = s0;
        }
        return s1 * s1 + s2 * s2 - coefficient * s1 * s2;
    }
}
