package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One event of a track, placed at an absolute tick.
 */
public abstract class MidiEvent {

    protected long mTick;

    public MidiEvent(long tick) {
        mTick = tick;
    }

    public long getTick() {
        return mTick;
    }

    /**
     * Writes the event bytes (status byte included, no delta time).
     */
    public abstract void writeTo(OutputStream out) throws IOException;

    /**
     * Writes a variable-length quantity: 7 bits a byte, most significant first, the top bit set on
     * every byte but the last.
     */
    public static void writeVariableLength(OutputStream out, long value) throws IOException {
        int shift = 63 - Long.numberOfLeadingZeros(value | 1);
        shift -= shift % 7;
        for (; shift > 0; shift -= 7) {
            out.write((int) ((value >>> shift) & 0x7F) | 0x80);
        }
        out.write((int) (value & 0x7F));
    }
}
