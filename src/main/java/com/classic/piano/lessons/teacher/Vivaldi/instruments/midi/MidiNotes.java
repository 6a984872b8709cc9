package com.classic.piano.lessons.teacher.Vivaldi.instruments.midi;

import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;

/**
 * MIDI notes on the 88-key keyboard (A0 = 21 .. C8 = 108).
 */
public class MidiNotes {

    /** The key position (0..87) of a MIDI note. */
    public static int getPositionForNote(int note, Context ctx) {
        return note - Keyboard.LOWEST_NOTE;
    }
}
