/*
 * Makes the keyboard play by itself. Adding a key to be pressed starts its note on the instrument,
 * and removing it stops the note. Through isKeyHeld, those playing positions are drawn with the
 * held image. playing stores positions (note - LOWEST_NOTE), which are converted back with pos +
 * LOWEST_NOTE for the instrument. Touch still works through the base class.
 */
package com.classic.piano.lessons.teacher.Vivaldi.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import com.classic.piano.lessons.teacher.Vivaldi.instruments.midi.MidiInstrument;

import java.util.HashSet;
import java.util.Set;

/**
 * Plays by itself: a key to be pressed sounds and shows as held until it is removed.
 */
public class ListenModeKeyboard extends Keyboard {

    public interface ListenKeyboardListener {
    }

    private ListenKeyboardListener listenListener;
    private final Set<Integer> playing = new HashSet<>();

    public ListenModeKeyboard(Context context) {
        super(context);
    }

    public ListenModeKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenModeKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenKeyboardListener(ListenKeyboardListener listenListener) {
        this.listenListener = listenListener;
    }

    @Override
    public void addKeyToBePressed(int pos) {
        MidiInstrument instrument = getInstrument();
        // add returns false for a position that is already playing, so a duplicate add does not
        // start the note again. Example: pos 39 starts note 60.
        if (playing.add(pos) && instrument != null) instrument.startNote(pos + LOWEST_NOTE);
        super.addKeyToBePressed(pos);
    }

    @Override
    public void removeKeyToBePressed(int pos) {
        MidiInstrument instrument = getInstrument();
        // Only a position that was playing stops a note.
        if (playing.remove(pos) && instrument != null) instrument.stopNote(pos + LOWEST_NOTE);
        super.removeKeyToBePressed(pos);
    }

    @Override
    protected boolean isKeyHeld(int note) {
        // Converts the note to a position before looking it up in playing.
        return super.isKeyHeld(note) || playing.contains(note - LOWEST_NOTE);
    }
}
