/*
 * A note-on channel event (high nibble 0x9) whose two data bytes are the note and the velocity;
 * setVelocity keeps the 7-bit mask.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event;

public class NoteOn extends ChannelEvent {

    public NoteOn(long tick, int channel, int note, int velocity) {
        super(tick, 0x9, channel, note, velocity);
    }

    public int getNoteValue() {
        return mValue1;
    }

    public int getVelocity() {
        return mValue2;
    }

    public void setVelocity(int velocity) {
        mValue2 = velocity & 0x7F;
    }
}
