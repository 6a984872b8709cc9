/*
 * A touch-driven View that draws a window of keysCount white keys, starting at a clamped first
 * white key, with black keys drawn over them. Touch events are mapped by noteAt to MIDI notes and
 * go through press and release. These keep heldKeys (pointer id to note), start and stop notes on
 * the instrument, notify the listener and call the onKeyHeld hook that subclasses override. Each
 * key is drawn as held, to be pressed or normal. The scaled bitmaps are rebuilt on size or
 * key-count changes, and nothing is drawn until they exist. The static geometry helpers are also
 * used by KeysDispenser, so squares line up with keys.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;
import com.classic.piano.lessons.teacher.Vivaldi.utils.BitmapProcessor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The 88-key piano (MIDI 21..108, 52 white keys). A window of white keys shows; each touching
 * finger holds one key, which sounds through the instrument until it is released.
 */
public class Keyboard extends View {

    /**
     * Positions used across the keyboard classes are note - LOWEST_NOTE, so A0 is position 0 and
     * C8 is position 87.
     */
    public static final int LOWEST_NOTE = 21;
    /**
     * White-key indices run 0..51; index 0 is A0.
     */
    public static final int WHITE_KEYS = 52;
    /**
     * Lower bound that changeKeysCount clamps to.
     */
    public static final int MIN_KEYS_COUNT = 8;
    /** Black key width and height as parts of a white key's width and the keyboard's height. */
    public static final float BLACK_WIDTH = 0.6f;
    public static final float BLACK_HEIGHT = 0.6f;
    /** Semitones above A of the white keys A B C D E F G. */
    private static final int[] WHITE_OFFSETS = {0, 2, 3, 5, 7, 8, 10};
    /**
     * Letter images in the same A..G order as WHITE_OFFSETS, so onDraw picks one by white index
     * mod 7.
     */
    private static final int[] LETTERS = {R.drawable.keyboard_letter_a, R.drawable.keyboard_letter_b,
            R.drawable.keyboard_letter_c, R.drawable.keyboard_letter_d, R.drawable.keyboard_letter_e,
            R.drawable.keyboard_letter_f, R.drawable.keyboard_letter_g};

    /**
     * onKeyboardCreated fires once, on the first non-zero size; the press callbacks carry the
     * pointer id and the MIDI note.
     */
    public interface KeyboardListener {
        void onKeyboardCreated();

        void onKeyPressed(int pointer, int note);

        void onKeyUnpressed(int pointer, int note);
    }

    private KeyboardListener listener;
    /**
     * Volatile, and copied into a local before each use in press and release, so clearInstrument
     * clearing it cannot null it between the check and the call.
     */
    private volatile MidiInstrument instrument;
    /**
     * Number of white keys visible; package-private.
     */
    int keysCount = 14;
    /**
     * Requested first white key; it may exceed WHITE_KEYS - keysCount, and firstWhiteKey limits it
     * wherever it is used.
     */
    private int position = 23;
    /**
     * Makes onKeyboardCreated fire only once, even across later size changes.
     */
    private boolean created;

    /** Key positions (note - 21) to be pressed; the learning thread clears it too. */
    protected final Set<Integer> keysToBePressed = Collections.synchronizedSet(new HashSet<Integer>());
    /** Pointer id -> held MIDI note. */
    protected final Map<Integer, Integer> heldKeys = new HashMap<>();

    /**
     * sources holds the six key images (white normal, pressed, marked, then black) followed by the
     * seven letters; keys and letters hold their scaled copies.
     */
    private Bitmap[] sources, keys, letters;

    public Keyboard(Context context) {
        super(context);
        init();
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Keyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The order is relied on: resizeBitmaps reads indices 0–2 as white, 3–5 as black and 6
        // onward as letters.
        int[] ids = {R.drawable.keyboard_white, R.drawable.keyboard_white_pressed, R.drawable.keyboard_white_marked,
                R.drawable.keyboard_black, R.drawable.keyboard_black_pressed, R.drawable.keyboard_black_marked};
        sources = new Bitmap[ids.length + LETTERS.length];
        for (int i = 0; i < sources.length; i++) {
            sources[i] = BitmapFactory.decodeResource(getResources(), i < ids.length ? ids[i] : LETTERS[i - ids.length]);
        }
    }

    /**
     * Example: white 2 gives 21 + 12*0 + 3 = 24 (C1); white 51 gives 21 + 12*7 + 3 = 108 (C8).
     */
    public static int whiteNote(int white) {
        return LOWEST_NOTE + 12 * (white / 7) + WHITE_OFFSETS[white % 7];
    }

    public static boolean isBlack(int note) {
        // The offsets from A that are black are 1, 4, 6, 9 and 11. For example, note 22 gives 1,
        // so it is black.
        int o = (note - LOWEST_NOTE) % 12;
        return o == 1 || o == 4 || o == 6 || o == 9 || o == 11;
    }

    /** Index of the white key of a white note, or of the white key left of a black note. */
    public static int whiteIndex(int note) {
        // Expects a note of at least LOWEST_NOTE. Example: 61 is black, so it becomes 60; o = 39 %
        // 12 = 3, which makes i = 2; the result is 3*7 + 2 = 23.
        if (isBlack(note)) note--;
        int o = (note - LOWEST_NOTE) % 12, i = 0;
        while (WHITE_OFFSETS[i] != o) i++;
        return (note - LOWEST_NOTE) / 12 * 7 + i;
    }

    /** Left and right edge of a key on a keyboard of the given width showing count white keys from first. */
    public static float[] keyBounds(int note, int width, int first, int count) {
        // Width of one white key.
        float ww = (float) width / count;
        float left = (whiteIndex(note) - first) * ww;
        if (!isBlack(note)) return new float[]{left, left + ww};
        // A black key is centred on the right edge of its white key. Example: width 1400 and 14
        // keys give ww = 100; note 22 with first 0 gives center 100 and bounds 70..130.
        float center = left + ww;
        return new float[]{center - ww * BLACK_WIDTH / 2, center + ww * BLACK_WIDTH / 2};
    }

    /**
     * The MIDI note under (x, y), or -1 off the keyboard. In the upper part black keys lie over the
     * white ones.
     */
    public static int noteAt(float x, float y, int width, int height, int first, int count) {
        // A point outside the view gives -1, which press ignores.
        if (x < 0 || y < 0 || x >= width || y >= height) return -1;
        float ww = (float) width / count;
        // Only the upper BLACK_HEIGHT part can hit a black key, and there the black key wins over
        // the white one beneath it.
        if (y < height * BLACK_HEIGHT) {
            // A black key sits on a border between white keys; boundary is the border nearest x,
            // and below is the white key to its left.
            int boundary = Math.round(x / ww);
            int below = first + boundary - 1;
            // A hit must lie within half a black width of that border, below must not be the last
            // white key, and a black key must follow it (none follows B or E). Example with ww 100
            // and first 0: x = 125 gives 22; x = 140 is 40 away and falls through to white 23.
            if (below >= 0 && below < WHITE_KEYS - 1 && Math.abs(x - boundary * ww) < ww * BLACK_WIDTH / 2
                    && isBlack(whiteNote(below) + 1)) {
                return whiteNote(below) + 1;
            }
        }
        // The min keeps the white index on the keyboard.
        return whiteNote(Math.min(first + (int) (x / ww), WHITE_KEYS - 1));
    }

    /** The first white key shown: the position, kept so that count keys fit. */
    public static int firstWhiteKey(int position, int count) {
        // Example: position 45 with 14 keys shows white keys 38..51.
        return Math.min(position, WHITE_KEYS - count);
    }

    int getFirstWhiteKey() {
        return firstWhiteKey(position, keysCount);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setInstrument(MidiInstrument instrument) {
        this.instrument = instrument;
    }

    public MidiInstrument getInstrument() {
        return instrument;
    }

    public void startInstrument() {
        if (instrument != null) instrument.start();
    }

    public void stopInstrument() {
        if (instrument != null) instrument.stop();
    }

    /**
     * The field is cleared before release, so later presses no longer reach the released
     * instrument.
     */
    public void clearInstrument() {
        MidiInstrument old = instrument;
        instrument = null;
        if (old != null) old.release();
    }

    public void changeKeysCount(int whiteKeys) {
        // Example: 60 becomes 52 and 3 becomes 8. The bitmaps are rescaled because the white-key
        // width changes.
        keysCount = Math.max(MIN_KEYS_COUNT, Math.min(WHITE_KEYS, whiteKeys));
        resizeBitmaps();
        invalidate();
    }

    public void changePosition(int firstWhiteKey) {
        // Clamps to 0..51 only; the window itself is limited later by firstWhiteKey.
        position = Math.max(0, Math.min(WHITE_KEYS - 1, firstWhiteKey));
        invalidate();
    }

    public int getKeysCountRange() {
        // With 52 white keys and a minimum of 8, this is 44.
        return WHITE_KEYS - MIN_KEYS_COUNT;
    }

    public int getKeysPositionRange() {
        // Positions 0 up to this value show a full window.
        return WHITE_KEYS - keysCount;
    }

    public void addKeyToBePressed(int pos) {
        keysToBePressed.add(pos);
        invalidate();
    }

    public void removeKeyToBePressed(int pos) {
        keysToBePressed.remove(pos);
        invalidate();
    }

    public void clearKeysToBePressed() {
        keysToBePressed.clear();
        // Uses postInvalidate because, as the field comment says, the set is also cleared from the
        // learning thread, and invalidate must run on the UI thread.
        postInvalidate();
    }

    /** Positions (note - 21) of the keys held by fingers. */
    protected Set<Integer> heldPositions() {
        // Two fingers on one key give one position, so the result compares directly with
        // keysToBePressed.
        Set<Integer> held = new HashSet<>();
        for (int note : heldKeys.values()) held.add(note - LOWEST_NOTE);
        return held;
    }

    protected boolean isKeyHeld(int note) {
        // A linear scan over the held pointers.
        return heldKeys.containsValue(note);
    }

    /** Called after a finger took a key. */
    protected void onKeyHeld(int note) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeBitmaps();
        // The first size with both sides non-zero marks the keyboard as created.
        if (!created && w > 0 && h > 0) {
            created = true;
            if (listener != null) listener.onKeyboardCreated();
        }
    }

    private void resizeBitmaps() {
        // Before layout there is nothing to scale to, and keys stays null, which onDraw checks.
        if (getWidth() <= 0 || getHeight() <= 0) return;
        Context ctx = getContext();
        // Rounded up so that the key images leave no gap between keys.
        int ww = (int) Math.ceil((float) getWidth() / keysCount);
        Bitmap[] k = new Bitmap[6];
        for (int i = 0; i < 3; i++) {
            k[i] = BitmapProcessor.resizeWhiteKey(sources[i], ww, getHeight(), ctx);
            k[i + 3] = BitmapProcessor.resizeBlackKey(sources[i + 3], (int) (ww * BLACK_WIDTH), (int) (getHeight() * BLACK_HEIGHT), ctx);
        }
        Bitmap[] l = new Bitmap[LETTERS.length];
        for (int i = 0; i < l.length; i++) {
            // Each letter is given half a white-key width.
            l[i] = BitmapProcessor.resizeLetter(sources[6 + i], ww / 2, ctx);
        }
        // Both arrays are assigned only once they are fully built.
        keys = k;
        letters = l;
    }

    /** Normal, held or to-be-pressed image of a key; base 0 for white keys, 3 for black. */
    private Bitmap keyBitmap(int note, int base) {
        // Held wins over to be pressed, which wins over normal.
        if (isKeyHeld(note)) return keys[base + 1];
        if (keysToBePressed.contains(note - LOWEST_NOTE)) return keys[base + 2];
        return keys[base];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keys == null) return;
        // Drawing is skipped until every scaled key image exists.
        for (Bitmap b : keys) if (b == null) return;
        int first = getFirstWhiteKey();
        float ww = (float) getWidth() / keysCount;
        for (int i = 0; i < keysCount; i++) {
            canvas.drawBitmap(keyBitmap(whiteNote(first + i), 0), i * ww, 0, null);
            // Because white key 0 is A, (first + i) % 7 indexes LETTERS in A..G order.
            Bitmap letter = letters[(first + i) % 7];
            if (letter != null) {
                // The letter is centred in its key, with its top 1.5 letter heights above the
                // bottom edge.
                canvas.drawBitmap(letter, i * ww + (ww - letter.getWidth()) / 2, getHeight() - letter.getHeight() * 1.5f, null);
            }
        }
        // Starts at -1 so a black key straddling the left edge is drawn half-visible. Black keys
        // are drawn after the white ones so they lie on top.
        for (int i = -1; i < keysCount; i++) {
            int below = first + i;
            // Skipped where no black key follows the white key (B, E), or where the white key is
            // out of range.
            if (below < 0 || below >= WHITE_KEYS - 1 || !isBlack(whiteNote(below) + 1)) continue;
            Bitmap b = keyBitmap(whiteNote(below) + 1, 3);
            canvas.drawBitmap(b, (i + 1) * ww - b.getWidth() / 2f, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action index only matters for the down and up cases.
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                press(event.getPointerId(index), noteAt(event.getX(index), event.getY(index)));
                break;
            case MotionEvent.ACTION_MOVE:
                // Each pointer is re-checked. Sliding onto another key releases the old note and
                // presses the new one. Sliding off the keyboard releases the note, and press then
                // ignores -1.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int id = event.getPointerId(i);
                    int note = noteAt(event.getX(i), event.getY(i));
                    Integer held = heldKeys.get(id);
                    // held is null for a pointer that went down off the keyboard, so it takes a
                    // key when it slides onto one.
                    if (held == null || held != note) {
                        release(id);
                        press(id, note);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                release(event.getPointerId(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                // The key set is copied because release removes entries while the loop iterates.
                for (Integer id : new HashSet<>(heldKeys.keySet())) release(id);
                break;
        }
        // Consumes every event so that the view keeps receiving the rest of the gesture.
        return true;
    }

    private int noteAt(float x, float y) {
        return noteAt(x, y, getWidth(), getHeight(), getFirstWhiteKey(), keysCount);
    }

    private void press(int pointer, int note) {
        if (note < 0) return;
        // put replaces any earlier note of this pointer without stopping it; the MOVE case
        // releases first.
        heldKeys.put(pointer, note);
        MidiInstrument ins = instrument;
        if (ins != null) ins.startNote(note);
        if (listener != null) listener.onKeyPressed(pointer, note);
        // The hook runs after heldKeys has the new entry, so subclasses see the key as held.
        onKeyHeld(note);
        invalidate();
    }

    private void release(int pointer) {
        Integer note = heldKeys.remove(pointer);
        if (note == null) return;
        MidiInstrument ins = instrument;
        // The note stops only when no other pointer still holds it, so two fingers on one key keep
        // it sounding until the last one lifts.
        if (ins != null && !heldKeys.containsValue(note)) ins.stopNote(note);
        if (listener != null) listener.onKeyUnpressed(pointer, note);
        invalidate();
    }
}
