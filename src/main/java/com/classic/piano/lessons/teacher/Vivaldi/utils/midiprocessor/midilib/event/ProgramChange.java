/*
 * A program change (high nibble 0xC): the program is its only data byte, and the zero second value
 * is never written.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event;

public class ProgramChange extends ChannelEvent {

    public ProgramChange(long tick, int channel, int program) {
        super(tick, 0xC, channel, program, 0);
    }

    public int getProgramNumber() {
        return mValue1;
    }
}
