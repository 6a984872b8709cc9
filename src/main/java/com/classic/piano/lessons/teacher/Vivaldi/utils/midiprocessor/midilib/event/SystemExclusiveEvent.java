package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A sysex event (status 0xF0) or an escaped sysex continuation (0xF7), kept as read.
 */
public class SystemExclusiveEvent extends MidiEvent {

    private int mStatus;
    private byte[] mData;

    public SystemExclusiveEvent(long tick, int status, byte[] data) {
        super(tick);
        mStatus = status;
        mData = data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mStatus);
        writeVariableLength(out, mData.length);
        out.write(mData);
    }
}
