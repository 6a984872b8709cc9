/*
 * Adds a one-shot notice to Keyboard. After a finger takes a key, it checks whether the held
 * positions include every key to be pressed, and if so it tells the learning listener. It then
 * stays silent until called is set back to false.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tells its listener once the held keys cover every key to be pressed. The lesson clears called
 * before each wait.
 */
public class LearningModeKeyboard extends Keyboard {

    public interface LearningKeyboardListener {
        void onMatchingPressed();
    }

    /**
     * Public so that the lesson can reset it; while it is true, further matches notify no one.
     */
    public boolean called;
    private LearningKeyboardListener learningListener;

    public LearningModeKeyboard(Context context) {
        super(context);
    }

    public LearningModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearningModeKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLearningKeyboardListener(LearningKeyboardListener learningListener) {
        this.learningListener = learningListener;
    }

    @Override
    protected void onKeyHeld(int note) {
        boolean matching;
        // Locks the synchronized set so that containsAll's iteration cannot run alongside another
        // thread's changes. An empty set never matches, and extra held keys still count as a
        // match.
        synchronized (keysToBePressed) {
            matching = !keysToBePressed.isEmpty() && heldPositions().containsAll(keysToBePressed);
        }
        if (matching && !called) {
            called = true;
            if (learningListener != null) learningListener.onMatchingPressed();
        }
    }
}
