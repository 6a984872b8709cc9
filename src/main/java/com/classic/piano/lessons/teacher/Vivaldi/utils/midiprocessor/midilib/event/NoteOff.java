/*
 * A note-off channel event (high nibble 0x8) whose two data bytes are the note and the release
 * velocity, each kept to 7 bits.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event;

public class NoteOff extends ChannelEvent {

    public NoteOff(long tick, int channel, int note, int velocity) {
        super(tick, 0x8, channel, note, velocity);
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
