/*
 * Robolectric tests of the rules the keyboards and KeysDispenser follow. They cover which note a
 * touch point hits, how the key count and scroll position are clamped, and how a song's note range
 * picks the keys shown. They also cover when a lesson or play keyboard accepts the held keys and
 * when the dispenser calls its listener. Keyboards get a 1400 by 300 layout, so touch points map
 * to keys without an activity. The dispenser tests run one song through a Recording listener and
 * compare the logged event times, rounded down to 20 ms, and the final correctness.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.classic.piano.lessons.teacher.Vivaldi.keyboard.keysdispenser.KeysDispenser;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils.RangeDeterminerForMidiSynth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.at;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.hold;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.pass;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.pointerDown;
import static com.classic.piano.lessons.teacher.Vivaldi.keyboard.KeyboardTestUtil.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the keyboards and the dispenser rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static <T extends Keyboard> T laidOut(T kb) {
        kb.layout(0, 0, 1400, 300);
        return kb;
    }

    /** 14 white keys of 100 px from C4: black keys (60 px) take the upper part around the boundaries that have one. */
    @Test
    public void touchFindsTheKeyUnderTheFinger() {
        // With white key 23 (C4) first and white keys 100 px wide, the 60 px black key over the
        // C/D boundary spans x 70 to 130. So x 95 gives C4 low on the key and C#4 near the top, x
        // 135 lands on D4, and x 295 is E4 because E/F has no black key.
        assertEquals(60, Keyboard.noteAt(95, 250, 1400, 300, 23, 14));
        assertEquals(61, Keyboard.noteAt(95, 50, 1400, 300, 23, 14));
        assertEquals(62, Keyboard.noteAt(135, 50, 1400, 300, 23, 14));
        assertEquals(64, Keyboard.noteAt(295, 50, 1400, 300, 23, 14));
        // First key 0 is A0 (21); first key 38 makes the 14 keys end at the 52nd white key, whose
        // last pixel is C8 (108). y 300 equals the height and hits no key, so the result is -1.
        assertEquals(21, Keyboard.noteAt(5, 50, 1400, 300, 0, 14));
        assertEquals(108, Keyboard.noteAt(1399, 50, 1400, 300, 38, 14));
        assertEquals(-1, Keyboard.noteAt(50, 300, 1400, 300, 23, 14));
    }

    @Test
    public void keysCountAndPositionStayOnTheKeyboard() {
        Keyboard kb = laidOut(new DefaultKeyboard(ctx));
        // The range of 44 is 52 white keys less the minimum of 8; the count is clamped to 8..52
        // and the position to 0..(52 minus count), which is 38 for 14 keys.
        assertEquals(44, kb.getKeysCountRange());
        kb.changeKeysCount(3);
        assertEquals(8, kb.keysCount);
        kb.changeKeysCount(60);
        assertEquals(52, kb.keysCount);
        assertEquals(0, kb.getKeysPositionRange());
        kb.changeKeysCount(14);
        assertEquals(38, kb.getKeysPositionRange());
        kb.changePosition(60);
        assertEquals(38, kb.getFirstWhiteKey());
        kb.changePosition(-2);
        assertEquals(0, kb.getFirstWhiteKey());
    }

    /** A song's keys show with at least 8 white keys around them, never past the keyboard's end. */
    @Test
    public void songRangeShowsAllItsNotesOnTheKeyboard() {
        // Notes are {tick, on flag, MIDI note, velocity}. Notes 60 and 64 are white keys 23 and 25
        // and show as 8 keys from 21. Notes 100 to 106 would run past the end, so their 8 keys
        // start at 44, the last start possible.
        ArrayList<int[]> middle = new ArrayList<>(List.of(new int[]{0, 1, 64, 90}, new int[]{0, 1, 60, 90}, new int[]{9, 0, 60, 0}));
        assertArrayEquals(new int[]{60, 64}, RangeDeterminerForMidiSynth.getNotesMinAndMax(middle, ctx));
        assertArrayEquals(new int[]{21, 8}, RangeDeterminerForMidiSynth.getKeysPositionAndCount(middle, ctx));
        ArrayList<int[]> top = new ArrayList<>(List.of(new int[]{0, 1, 100, 90}, new int[]{0, 1, 106, 90}));
        assertArrayEquals(new int[]{44, 8}, RangeDeterminerForMidiSynth.getKeysPositionAndCount(top, ctx));
    }

    /** The lesson hears once, when the held keys cover the marked ones, until it clears called. */
    @Test
    public void learningKeyboardTellsOnceWhenHeldKeysCoverTheMarks() {
        LearningModeKeyboard kb = laidOut(new LearningModeKeyboard(ctx));
        int[] matches = {0};
        kb.setLearningKeyboardListener(() -> matches[0]++);
        // Positions 39 and 43 are notes 60 and 64, the keys the touches below hit.
        kb.addKeyToBePressed(39);
        kb.addKeyToBePressed(43);
        touch(kb, MotionEvent.ACTION_DOWN, at(kb, 60));
        assertEquals(0, matches[0]);
        touch(kb, pointerDown(1), at(kb, 60), at(kb, 64));
        // Adding G4 still covers both marks, so extra held keys are allowed; the listener fires
        // once here and sets called.
        touch(kb, pointerDown(2), at(kb, 60), at(kb, 64), at(kb, 67));
        assertEquals(1, matches[0]);
        // Clearing called re-arms the keyboard, so holding the same marks again fires a second
        // time.
        kb.called = false;
        hold(kb, List.of(39, 43));
        assertEquals(2, matches[0]);
        assertTrue(kb.called);
    }

    @Test
    public void playIsCorrectOnlyWhenHeldKeysAreExactlyTheMarks() {
        PlayModeKeyboard kb = laidOut(new PlayModeKeyboard(ctx));
        kb.addKeyToBePressed(39);
        kb.addKeyToBePressed(40);
        // Unlike the lesson, a missing key and an extra key both make the play wrong.
        hold(kb, List.of(39));
        assertFalse(kb.isCorrect());
        hold(kb, List.of(39, 40));
        assertTrue(kb.isCorrect());
        hold(kb, List.of(39, 40, 43));
        assertFalse(kb.isCorrect());
    }

    /**
     * Answers each check as right only while the last pressed key is 39 (note 60); pressed is not
     * reset on release, so checks during later notes are wrong.
     */
    private static class Recording implements KeysDispenser.KeysDispenserListener {
        final List<String> events = new ArrayList<>();
        final long start = SystemClock.uptimeMillis();
        KeysDispenser dispenser;
        int pressed = -1;
        double correctness = -1;

        private void log(String what) {
            // Times are rounded down to 20 ms steps, so small timing jitter leaves the expected
            // strings unchanged.
            events.add(what + "@" + (SystemClock.uptimeMillis() - start) / 20 * 20);
        }

        public void onSquaresPrepared() {
            log("prepared");
        }

        public void onKeyTimeToBePressed(int keyPos) {
            pressed = keyPos;
            log("press " + keyPos);
        }

        public void onKeyTimeToBeUnpressed(int keyPos) {
            log("release " + keyPos);
        }

        public void onCheckCorrectness() {
            dispenser.updateCorrectness(pressed == 39);
        }

        public void onSongFinished(double correctness) {
            this.correctness = correctness;
            log("finished");
        }
    }

    /**
     * Listener, tempo and notes are all set before start; pass(5000) covers the whole song.
     */
    private static Recording play(long mpqn, int resolution, int[]... notes) {
        Recording recording = new Recording();
        KeysDispenser dispenser = new KeysDispenser(RuntimeEnvironment.getApplication());
        recording.dispenser = dispenser;
        dispenser.setKeysDispenserListener(recording);
        dispenser.setTempo(mpqn, resolution);
        dispenser.setNotes(new ArrayList<>(List.of(notes)));
        recording.log("set");
        dispenser.start();
        pass(5000);
        return recording;
    }

    /** A tick lasts mpqn / resolution microseconds: 96 ticks at 600000 mpqn and 96 per beat are 600 ms. */
    @Test
    public void notesAreDueAtTheirTimeFromTempoAndResolution() {
        // 600000 / 96 gives 6250 µs a tick, so the press at tick 96 is due at 600 ms, and the
        // release at tick 192 at 1200 ms, where the song also finishes.
        Recording r = play(600000, 96, new int[]{96, 1, 60, 80}, new int[]{192, 0, 60, 0});
        assertEquals(List.of("set@0", "prepared@0", "press 39@600", "release 39@1200", "finished@1200"), r.events);
    }

    /** Checks come while keys are due; the share of right answers is the song's correctness. */
    @Test
    public void correctnessIsTheShareOfRightAnswersWhileKeysAreDue() {
        // 500000 / 480 µs a tick makes each 960-tick note last one second; checks during note 60
        // are right and checks during note 62 wrong, so the share is about half, within 0.06.
        Recording r = play(500000, 480, new int[]{0, 1, 60, 80}, new int[]{960, 0, 60, 0},
                new int[]{960, 1, 62, 80}, new int[]{1920, 0, 62, 0});
        assertEquals(0.5, r.correctness, 0.06);
    }
}
