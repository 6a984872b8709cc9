/*
 * A Keyboard with no behaviour of its own: its three constructors only pass their arguments to the
 * superclass, so touch handling, drawing and sound all come from Keyboard.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The free keyboard of the piano screen.
 */
public class DefaultKeyboard extends Keyboard {

    public DefaultKeyboard(Context context) {
        super(context);
    }

    public DefaultKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
