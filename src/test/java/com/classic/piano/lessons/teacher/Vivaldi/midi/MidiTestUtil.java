package com.classic.piano.lessons.teacher.Vivaldi.midi;

import android.content.Intent;
import android.os.AsyncTask;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiTrack;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.MidiEvent;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the MIDI tests: start the app, let time pass, describe a track's events.
 */
final class MidiTestUtil {

    static PianoActivity launch() {
        return Robolectric.buildActivity(PianoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * The keyboard's instrument once the activity's loading task has set and started it.
     */
    static MidiInstrument loadedInstrument(PianoActivity activity) throws Exception {
        Keyboard keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> keyboard.getInstrument() != null && tasks.getActiveCount() == 0);
        return keyboard.getInstrument();
    }

    /**
     * Runs the main looper, letting background tasks finish in real time, until the condition holds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Clicks a view of the activity and lets the main looper run what the click posted (ButterKnife
     * takes no second click before that).
     */
    static void click(PianoActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Advances the app's clock as if the user waited.
     */
    static void pass(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * One line per event: its tick and the bytes it writes.
     */
    static String describe(MidiTrack track) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (MidiEvent event : track.getEvents()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            event.writeTo(bytes);
            sb.append(event.getTick()).append(':');
            for (byte b : bytes.toByteArray()) {
                sb.append(String.format("%02x", b));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private MidiTestUtil() {
    }
}
