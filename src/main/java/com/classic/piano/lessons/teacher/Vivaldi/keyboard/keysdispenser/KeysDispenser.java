/*
 * Turns a song's note-on/off entries into squares and a time-ordered event list. Once started, it
 * runs a frame Runnable every FRAME ms on the main looper. Each frame fires the due press and
 * release events to the listener, asks for correctness checks while any key is due, and redraws.
 * Squares fall at height/fallTime() pixels per ms, so a square's bottom edge reaches the view's
 * bottom at its start time. setTempo and setDifficulty should precede setNotes, because times are
 * converted there. The listener must be set before start, because the frame calls it directly.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard.keysdispenser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Drops a square per song note over its key, above the keyboard; a square reaches the keyboard
 * when its note is due. Runs on main-thread frames timed by SystemClock.uptimeMillis().
 */
public class KeysDispenser extends View {

    /**
     * The key events carry positions 0..87. Each onCheckCorrectness expects one updateCorrectness
     * answer, and onSongFinished follows the last event.
     */
    public interface KeysDispenserListener {
        void onSquaresPrepared();

        void onKeyTimeToBePressed(int keyPos);

        void onKeyTimeToBeUnpressed(int keyPos);

        void onCheckCorrectness();

        /** @param correctness share of the correctness checks answered true, 0 to 1 */
        void onSongFinished(double correctness);
    }

    /** Time a square falls from the top to the keyboard at difficulty 1. */
    static final long FALL_TIME = 2000;
    /**
     * Milliseconds between frames.
     */
    static final long FRAME = 20;
    /** Time between correctness checks while keys are due; none comes sooner than half of it after a change. */
    static final long CHECK_INTERVAL = 100;
    /**
     * Opaque ARGB colours for squares over white and black keys.
     */
    private static final int WHITE_SQUARE = 0xFF3F9FE0, BLACK_SQUARE = 0xFF1F4FB0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private KeysDispenserListener listener;
    /**
     * The same defaults as Keyboard's keysCount and position.
     */
    private int keysCount = 14, position = 23;
    /**
     * 500000 microseconds per quarter note is 120 beats per minute; resolution is in ticks per
     * quarter note.
     */
    private long mpqn = 500000;
    private int resolution = 480;
    private double difficulty = 1;
    /** {keyPos, start ms, end ms}, by start. */
    final ArrayList<long[]> squares = new ArrayList<>();
    /** {ms, 1 press / 0 release, keyPos}, by time, releases first. */
    private final ArrayList<long[]> events = new ArrayList<>();
    private MediaPlayer music;
    private boolean running;
    /**
     * startTime is the uptime at start, now is the number of ms since then, and nextCheck is the
     * earliest time of the next correctness check.
     */
    private long startTime, now, nextCheck;
    /**
     * next indexes the next unfired event, due counts the presses not yet released, and correct
     * and checked tally the check answers.
     */
    private int next, due, correct, checked;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Ignores a post that runs after stop.
            if (!running) return;
            now = SystemClock.uptimeMillis() - startTime;
            // Fires every event whose time has passed, so a late frame catches up on several at
            // once.
            while (running && next < events.size() && events.get(next)[0] <= now) {
                long[] e = events.get(next++);
                // the player gets half an interval to follow each change
                nextCheck = Math.max(nextCheck, now + CHECK_INTERVAL / 2);
                if (e[1] == 1) {
                    due++;
                    listener.onKeyTimeToBePressed((int) e[2]);
                } else {
                    due--;
                    listener.onKeyTimeToBeUnpressed((int) e[2]);
                }
            }
            // Example: a check at now 1000 sets nextCheck to 1100. An event at 1130 then pushes it
            // to max(1100, 1180) = 1180.
            if (running && due > 0 && now >= nextCheck) {
                nextCheck = now + CHECK_INTERVAL;
                listener.onCheckCorrectness();
            }
            invalidate();
            // A listener callback may have called stop.
            if (!running) return;
            if (next < events.size()) {
                handler.postDelayed(this, FRAME);
            } else {
                // Example: 45 of 60 checks answered true gives 0.75; with no checks at all the
                // result is 0.
                stop();
                listener.onSongFinished(checked == 0 ? 0 : (double) correct / checked);
            }
        }
    };

    public KeysDispenser(Context context) {
        super(context);
    }

    public KeysDispenser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeysDispenser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeysDispenserListener(KeysDispenserListener listener) {
        this.listener = listener;
    }

    /** The keyboard's white key count and first white key, so squares fall over their keys. */
    public void setKeysCountAndPosition(int count, int position) {
        this.keysCount = count;
        this.position = position;
        invalidate();
    }

    /** @param mpqn microseconds per quarter note, already scaled by the difficulty */
    public void setTempo(long mpqn, int resolution) {
        this.mpqn = mpqn;
        this.resolution = resolution;
    }

    /** A slower song falls slower, so squares keep their spacing. */
    public void setDifficulty(double difficulty) {
        // A value of zero or below is replaced by 1.
        this.difficulty = difficulty > 0 ? difficulty : 1;
    }

    long fallTime() {
        // Example: difficulty 1.5 gives 3000 ms.
        return (long) (FALL_TIME * difficulty);
    }

    long toMillis(long tick) {
        // Multiplies before dividing to keep precision. Example: tick 960, mpqn 500000 and
        // resolution 480 give 960*500000/480/1000 = 1000 ms.
        return tick * mpqn / resolution / 1000;
    }

    /** Takes the song's {tick, 1 on / 0 off, note, velocity} entries; onSquaresPrepared follows, posted. */
    public void setNotes(ArrayList<int[]> notes) {
        // Stops first, so no frame reads the lists while they are rebuilt.
        stop();
        squares.clear();
        events.clear();
        // Per note, a queue of the start times of note-ons still unmatched. Offs close the oldest
        // one first, so overlapping repeats of a note pair up in order.
        Map<Integer, ArrayDeque<Long>> open = new HashMap<>();
        long last = 0;
        for (int[] note : notes) {
            // Entries shorter than four values are skipped.
            if (note.length < 4) continue;
            long ms = toMillis(note[0]);
            last = Math.max(last, ms);
            if (!open.containsKey(note[2])) open.put(note[2], new ArrayDeque<Long>());
            // A note-on with velocity 0 is treated as an off; an off with no open start is
            // ignored.
            if (note[1] == 1 && note[3] > 0) {
                open.get(note[2]).add(ms);
            } else if (!open.get(note[2]).isEmpty()) {
                addSquare(note[2], open.get(note[2]).poll(), ms);
            }
        }
        for (Map.Entry<Integer, ArrayDeque<Long>> e : open.entrySet()) {
            // Notes still open at the end close at the time of the song's last entry.
            for (long start : e.getValue()) addSquare(e.getKey(), start, last);
        }
        Collections.sort(squares, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                return Long.compare(a[1], b[1]);
            }
        });
        Collections.sort(events, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                // At equal times, releases (0) sort before presses (1), so a key released and
                // pressed again at the same ms ends up pressed.
                return a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]);
            }
        });
        // Resets the drawing time so squares show where they begin before start.
        now = 0;
        invalidate();
        // Posted, so the listener hears of it only after setNotes has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSquaresPrepared();
            }
        });
    }

    private void addSquare(int note, long start, long end) {
        // Notes outside 21..108 get neither a square nor events.
        if (note < Keyboard.LOWEST_NOTE || note >= Keyboard.LOWEST_NOTE + 88) return;
        // A zero-length or reversed note gets 1 ms, so its release comes after its press.
        end = Math.max(end, start + 1);
        long pos = note - Keyboard.LOWEST_NOTE;
        squares.add(new long[]{pos, start, end});
        events.add(new long[]{start, 1, pos});
        events.add(new long[]{end, 0, pos});
    }

    /** The song without its melody, played from start(); it does not loop. */
    public void setBackgroundMusic(File file) {
        // Any previous player is released first; a null file only clears the music.
        if (music != null) {
            music.release();
            music = null;
        }
        if (file == null) return;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getPath());
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setLooping(false);
            mp.prepare();
            music = mp;
        } catch (Exception e) {
            Log.e("KeysDispenser", e.toString());
            mp.release();
        }
    }

    public void start() {
        // Removes any pending frame, then resets every counter so the song runs from its
        // beginning.
        stop();
        next = 0;
        due = 0;
        correct = 0;
        checked = 0;
        now = 0;
        nextCheck = 0;
        running = true;
        // The time base is taken just before the music starts, so squares and audio begin
        // together.
        startTime = SystemClock.uptimeMillis();
        if (music != null) music.start();
        handler.post(frame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(frame);
        if (music != null && music.isPlaying()) {
            // Pauses and rewinds so that the next start plays from the top.
            music.pause();
            music.seekTo(0);
        }
    }

    /** One answer to onCheckCorrectness. */
    public void updateCorrectness(boolean isCorrect) {
        checked++;
        if (isCorrect) correct++;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frames and frees the player once the view leaves the window.
        stop();
        if (music != null) {
            music.release();
            music = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) return;
        // Example: height 1000 and fallTime 2000 give 0.5 px per ms.
        float perMs = (float) getHeight() / fallTime();
        int first = Keyboard.firstWhiteKey(position, keysCount);
        for (long[] s : squares) {
            // A square with start 3000 and end 3400, at now 2000, gets bottom 500 and top 300.
            float bottom = getHeight() - (s[1] - now) * perMs;
            float top = getHeight() - (s[2] - now) * perMs;
            // Squares are sorted by start, so once one begins above the view every later one does
            // too.
            if (bottom < 0) break;
            // A square that has fallen fully past the bottom is skipped.
            if (top > getHeight()) continue;
            int note = (int) s[0] + Keyboard.LOWEST_NOTE;
            float[] x = Keyboard.keyBounds(note, getWidth(), first, keysCount);
            paint.setColor(Keyboard.isBlack(note) ? BLACK_SQUARE : WHITE_SQUARE);
            // A 1 px inset on each side keeps neighbouring squares apart, and the square is
            // clipped to the view vertically.
            canvas.drawRect(x[0] + 1, Math.max(0, top), x[1] - 1, Math.min(getHeight(), bottom), paint);
        }
    }
}
