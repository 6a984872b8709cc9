/*
 * A set-tempo meta event that keeps microseconds per quarter note as an int and builds its data
 * bytes only when written.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta;

/**
 * Set tempo: microseconds per quarter note, three bytes big-endian.
 */
public class Tempo extends MetaEvent {

    private int mMpqn;

    public Tempo(long tick, int mpqn) {
        super(tick, TEMPO, null);
        mMpqn = mpqn;
    }

    public int getMpqn() {
        return mMpqn;
    }

    public void setMpqn(int mpqn) {
        mMpqn = mpqn;
    }

    @Override
    protected byte[] getData() {
        // Only the low 24 bits survive; for example, 500000 (0x07A120) gives 0x07, 0xA1, 0x20.
        return new byte[]{(byte) (mMpqn >> 16), (byte) (mMpqn >> 8), (byte) mMpqn};
    }
}
