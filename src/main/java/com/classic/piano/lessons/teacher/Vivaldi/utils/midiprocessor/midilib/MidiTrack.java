/*
 * Holds one MIDI track as events with absolute ticks, parsed from or written to the body of an
 * MTrk chunk. The package-private constructor walks the bytes with a shared cursor: it turns delta
 * times into absolute ticks, resolves running status, builds typed events and stops at
 * end-of-track. insertEvent keeps the list sorted by tick, which toBytes needs in order to turn
 * ticks back into non-negative deltas before it appends a new end-of-track event.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib;

import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.ChannelEvent;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.MidiEvent;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOff;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOn;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.ProgramChange;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.SystemExclusiveEvent;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.MetaEvent;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.Tempo;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.TimeSignature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The events of one MTrk chunk in tick order. The end-of-track event is not kept as an event: its
 * tick is remembered and it is written again after the last event.
 */
public class MidiTrack {

    private final ArrayList<MidiEvent> mEvents = new ArrayList<>();
    /**
     * Tick of the end-of-track event read from a file, or 0 for a new track; it lets a track end
     * later than its last event.
     */
    private long mEndTick;

    public MidiTrack() {
    }

    /**
     * Parses the body of an MTrk chunk: delta times, running status, channel, meta and sysex events.
     */
    MidiTrack(byte[] data) throws IOException {
        // A one-element array, so the static read helpers can advance the same position.
        int[] pos = {0};
        long tick = 0;
        int runningStatus = 0;
        while (pos[0] < data.length) {
            // Delta times add up to absolute ticks: deltas 0, 96 and 96 give ticks 0, 96 and 192.
            tick += readVariableLength(data, pos);
            int status = readByte(data, pos);
            if (status < 0x80) {
                // Running status: this byte is the first data byte of a repeated status.
                if (runningStatus == 0) {
                    throw new IOException("Data byte without status at " + (pos[0] - 1));
                }
                // Steps back so the byte is read again below as the first data value.
                pos[0]--;
                status = runningStatus;
            }
            if (status == 0xFF) {
                int type = readByte(data, pos);
                byte[] body = readBytes(data, pos, (int) readVariableLength(data, pos));
                // Any bytes after end-of-track are ignored.
                if (type == MetaEvent.END_OF_TRACK) {
                    mEndTick = tick;
                    return;
                }
                mEvents.add(createMeta(tick, type, body));
            } else if (status == 0xF0 || status == 0xF7) {
                // A system exclusive event cancels running status, so a data byte that follows it
                // throws.
                runningStatus = 0;
                mEvents.add(new SystemExclusiveEvent(tick, status,
                        readBytes(data, pos, (int) readVariableLength(data, pos))));
            } else if (status >= 0xF0) {
                throw new IOException("Unexpected status " + status + " in a track");
            } else {
                runningStatus = status;
                // Status 0x93 splits into type 9, note on, and channel 3.
                int type = status >> 4;
                int value1 = readByte(data, pos);
                // Types with one data byte, as ChannelEvent.dataLength reports, get 0 as the
                // second value.
                int value2 = ChannelEvent.dataLength(type) == 2 ? readByte(data, pos) : 0;
                mEvents.add(createChannelEvent(tick, type, status & 0x0F, value1, value2));
            }
        }
        // A body without end-of-track ends at the tick of its last event.
        mEndTick = tick;
    }

    private static MidiEvent createChannelEvent(long tick, int type, int channel, int value1, int value2) {
        switch (type) {
            case 0x8:
                return new NoteOff(tick, channel, value1, value2);
            case 0x9:
                return new NoteOn(tick, channel, value1, value2);
            case 0xC:
                return new ProgramChange(tick, channel, value1);
            default:
                return new ChannelEvent(tick, type, channel, value1, value2);
        }
    }

    private static MidiEvent createMeta(long tick, int type, byte[] body) {
        if (type == MetaEvent.TEMPO && body.length == 3) {
            // Three bytes, big-endian: 07 A1 20 gives 500000 microseconds per quarter note.
            return new Tempo(tick, ((body[0] & 0xFF) << 16) | ((body[1] & 0xFF) << 8) | (body[2] & 0xFF));
        }
        if (type == MetaEvent.TIME_SIGNATURE && body.length == 4) {
            return new TimeSignature(tick, body[0] & 0xFF, body[1] & 0xFF, body[2] & 0xFF, body[3] & 0xFF);
        }
        // A tempo or time signature with an unexpected body length keeps its raw bytes, like every
        // other meta type.
        return new MetaEvent(tick, type, body);
    }

    private static int readByte(byte[] data, int[] pos) throws IOException {
        if (pos[0] >= data.length) {
            throw new IOException("Track ends inside an event");
        }
        return data[pos[0]++] & 0xFF;
    }

    private static byte[] readBytes(byte[] data, int[] pos, int length) throws IOException {
        if (length < 0 || pos[0] + length > data.length) {
            throw new IOException("Track ends inside an event");
        }
        byte[] result = new byte[length];
        System.arraycopy(data, pos[0], result, 0, length);
        pos[0] += length;
        return result;
    }

    /**
     * Reads a variable-length quantity of at most four bytes.
     */
    static long readVariableLength(byte[] data, int[] pos) throws IOException {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            int b = readByte(data, pos);
            // Seven bits per byte, with the high bit set on all but the last byte: 81 00 gives
            // 128.
            value = (value << 7) | (b & 0x7F);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("Variable-length value longer than four bytes");
    }

    /**
     * Events in tick order; events on the same tick keep the order they were read or inserted in.
     */
    public ArrayList<MidiEvent> getEvents() {
        return mEvents;
    }

    /**
     * Inserts after every event with the same or an earlier tick.
     */
    public void insertEvent(MidiEvent event) {
        int index = mEvents.size();
        // Scanning back from the end puts the event after all events with an equal tick, and
        // appending in tick order takes no steps. Into ticks 0, 96, 96, a tick-96 event goes at
        // index 3 and a tick-50 event at index 1.
        while (index > 0 && mEvents.get(index - 1).getTick() > event.getTick()) {
            index--;
        }
        mEvents.add(index, event);
    }

    private long getLengthInTicks() {
        long last = mEvents.isEmpty() ? 0 : mEvents.get(mEvents.size() - 1).getTick();
        // Takes the later of the last event's tick and the stored end, so the end-of-track delta
        // is never negative and a track read from a file keeps its trailing silence.
        return Math.max(last, mEndTick);
    }

    /**
     * The chunk body: each event after its delta time, then the end-of-track event.
     */
    byte[] toBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long previous = 0;
        for (MidiEvent event : mEvents) {
            // Because the events are sorted, each delta is zero or more.
            MidiEvent.writeVariableLength(out, event.getTick() - previous);
            event.writeTo(out);
            previous = event.getTick();
        }
        MidiEvent.writeVariableLength(out, getLengthInTicks() - previous);
        // Status 0xFF, the end-of-track type and a zero length.
        out.write(new byte[]{(byte) 0xFF, MetaEvent.END_OF_TRACK, 0});
        return out.toByteArray();
    }
}
