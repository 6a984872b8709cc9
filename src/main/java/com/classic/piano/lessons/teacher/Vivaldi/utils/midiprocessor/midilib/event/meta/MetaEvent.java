package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta;

import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.MidiEvent;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A meta event (status 0xFF). Types the app does not name are kept as instances of this class with
 * their data as read.
 */
public class MetaEvent extends MidiEvent {

    public static final int END_OF_TRACK = 0x2F;
    public static final int TEMPO = 0x51;
    public static final int TIME_SIGNATURE = 0x58;

    protected int mType;
    protected byte[] mData;

    public MetaEvent(long tick, int type, byte[] data) {
        super(tick);
        mType = type;
        mData = data;
    }

    protected byte[] getData() {
        return mData;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] data = getData();
        out.write(0xFF);
        out.write(mType);
        writeVariableLength(out, data.length);
        out.write(data);
    }
}
