package com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils;

import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;

import java.util.ArrayList;

/**
 * The note range of a song ({tick, 1 on / 0 off, note, velocity} entries): for the synth, and the
 * white keys a mode keyboard shows.
 */
public class RangeDeterminerForMidiSynth {

    /** {lowest, highest} MIDI note of the song; the whole keyboard for a song without notes. */
    public static int[] getNotesMinAndMax(ArrayList<int[]> notes, Context ctx) {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (int[] note : notes) {
            if (note.length < 3) continue;
            min = Math.min(min, note[2]);
            max = Math.max(max, note[2]);
        }
        if (min > max) return new int[]{Keyboard.LOWEST_NOTE, Keyboard.LOWEST_NOTE + 87};
        return new int[]{Math.max(Keyboard.LOWEST_NOTE, min), Math.min(Keyboard.LOWEST_NOTE + 87, max)};
    }

    /**
     * {first white key, white key count} showing every note of the song, at least
     * Keyboard.MIN_KEYS_COUNT keys, widened evenly on both sides and kept on the keyboard.
     */
    public static int[] getKeysPositionAndCount(ArrayList<int[]> notes, Context ctx) {
        int[] range = getNotesMinAndMax(notes, ctx);
        int first = Keyboard.whiteIndex(range[0]);
        // a black key lies between its white key and the next one
        int last = Keyboard.whiteIndex(range[1]) + (Keyboard.isBlack(range[1]) ? 1 : 0);
        int count = last - first + 1;
        if (count < Keyboard.MIN_KEYS_COUNT) {
            first -= (Keyboard.MIN_KEYS_COUNT - count) / 2;
            count = Keyboard.MIN_KEYS_COUNT;
        }
        first = Math.max(0, Math.min(Keyboard.WHITE_KEYS - count, first));
        return new int[]{first, count};
    }
}
