package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A channel voice event. The classes the app names extend it; the rest (aftertouch, controllers,
 * pitch bend) are kept as instances of this class.
 */
public class ChannelEvent extends MidiEvent {

    protected int mType;
    protected int mChannel;
    protected int mValue1;
    protected int mValue2;

    /**
     * @param type the high nibble of the status byte, 0x8 to 0xE
     */
    public ChannelEvent(long tick, int type, int channel, int value1, int value2) {
        super(tick);
        mType = type;
        mChannel = channel & 0x0F;
        mValue1 = value1 & 0x7F;
        mValue2 = value2 & 0x7F;
    }

    public int getChannel() {
        return mChannel;
    }

    /**
     * Program change (0xC) and channel pressure (0xD) carry one data byte, the others two.
     */
    public static int dataLength(int type) {
        return (type == 0xC || type == 0xD) ? 1 : 2;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write((mType << 4) | mChannel);
        out.write(mValue1);
        if (dataLength(mType) == 2) {
            out.write(mValue2);
        }
    }
}
