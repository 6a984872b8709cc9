package com.classic.piano.lessons.teacher.Vivaldi.instruments.midi;

import android.content.Context;

/**
 * MIDI notes on the 88-key keyboard (A0 = 21 .. C8 = 108).
 */
public class MidiNotes {

    private static final int LOWEST_NOTE = 21;

    /** The key position (0..87) of a MIDI note. */
    public static int getPositionForNote(int note, Context ctx) {
        return note - LOWEST_NOTE;
    }
}
