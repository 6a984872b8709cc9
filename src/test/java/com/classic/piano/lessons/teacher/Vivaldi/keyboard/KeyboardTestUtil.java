/*
 * Test helpers that press keyboard keys with synthetic multi-finger touch events and move
 * Robolectric's main looper. at turns a note into a point inside its key, and touch wraps points
 * into one MotionEvent sent to a view. pointerDown and pointerUp put a finger index into the
 * action, and hold combines these to set fingers down one by one after cancelling any earlier
 * touch. waitFor moves time in real time until a condition holds, while pass moves only the
 * looper's clock.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fingers on a keyboard, and time passing.
 */
final class KeyboardTestUtil {

    static final String SONG = "modes_songs/very_easy/2_0_1-Hot Cross Buns.mid";

    /** Runs the main looper, letting background tasks finish in real time, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 20 ms, about 10 s of real time. The condition is checked once more
        // after the loop, so a success in the last round still passes.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    static void pass(long ms) {
        // Runs the tasks due within ms on the looper clock without real waiting, so delayed
        // callbacks fire at once.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Where a finger touches a key: black keys high, white keys low. */
    static float[] at(Keyboard kb, int note) {
        float[] b = Keyboard.keyBounds(note, kb.getWidth(), kb.getFirstWhiteKey(), kb.keysCount);
        // x is the middle of the key's horizontal bounds, and y sits at 30% of the height for
        // black keys and 80% for white. Bounds 100..140 on a 200 px tall view give (120, 60) for a
        // black key and (120, 160) for a white one.
        return new float[]{(b[0] + b[1]) / 2, kb.getHeight() * (Keyboard.isBlack(note) ? 0.3f : 0.8f)};
    }

    /** One touch event; finger i (pointer id i) is at points[i]. */
    static void touch(View view, int action, float[]... points) {
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Every event carries all n pointers, as Android reports multi-touch, with down time and
        // event time both set to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static int pointerDown(int index) {
        // The index goes into the pointer-index bits, which tell the view which finger in the
        // event went down.
        return MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    static int pointerUp(int index) {
        return MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    /** Lifts every finger, then puts one on each key position. */
    static void hold(Keyboard kb, Collection<Integer> positions) {
        // Cancelling first ends any fingers left from an earlier call. With an empty collection,
        // only this cancel is sent.
        touch(kb, MotionEvent.ACTION_CANCEL, new float[]{0, 0});
        List<float[]> points = new ArrayList<>();
        for (int pos : positions) {
            points.add(at(kb, pos + Keyboard.LOWEST_NOTE));
            int n = points.size();
            // Positions {0, 4} send DOWN with one point, then pointer-down 1 with both points.
            touch(kb, n == 1 ? MotionEvent.ACTION_DOWN : pointerDown(n - 1), points.toArray(new float[n][]));
        }
    }

    private KeyboardTestUtil() {
    }
}
