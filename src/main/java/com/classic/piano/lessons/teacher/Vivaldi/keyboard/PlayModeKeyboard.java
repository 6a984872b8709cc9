package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The keyboard the player plays along with the falling keys on.
 */
public class PlayModeKeyboard extends Keyboard {

    public interface PlayKeyboardListener {
    }

    private PlayKeyboardListener playListener;

    public PlayModeKeyboard(Context context) {
        super(context);
    }

    public PlayModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayModeKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayKeyboardListener(PlayKeyboardListener playListener) {
        this.playListener = playListener;
    }

    /** Whether the held keys are exactly the keys to be pressed now. */
    public boolean isCorrect() {
        synchronized (keysToBePressed) {
            return heldPositions().equals(keysToBePressed);
        }
    }
}
