package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A Standard MIDI File: an MThd header chunk and one MTrk chunk per track.
 */
public class MidiFile {

    private int mFormat;
    private int mResolution;
    private ArrayList<MidiTrack> mTracks;

    public MidiFile(int resolution, ArrayList<MidiTrack> tracks) {
        mResolution = resolution;
        mTracks = tracks;
        mFormat = tracks.size() > 1 ? 1 : 0;
    }

    public MidiFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            read(in);
        } finally {
            in.close();
        }
    }

    /**
     * Reads the whole stream, which the caller closes.
     *
     * @throws IOException when the data is not a Standard MIDI File or ends early
     */
    public MidiFile(InputStream stream) throws IOException {
        read(stream);
    }

    /**
     * Reads the MThd header and the tracks it announces; chunks other than MTrk are skipped.
     */
    private void read(InputStream stream) throws IOException {
        mTracks = new ArrayList<>();
        DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
        byte[] id = new byte[4];
        in.readFully(id);
        if (!"MThd".equals(new String(id, "US-ASCII"))) {
            throw new IOException("Not a MIDI file");
        }
        int headerLength = in.readInt();
        if (headerLength < 6) {
            throw new IOException("MIDI header too short");
        }
        mFormat = in.readUnsignedShort();
        int trackCount = in.readUnsignedShort();
        mResolution = in.readUnsignedShort();
        in.skipBytes(headerLength - 6);
        while (mTracks.size() < trackCount) {
            in.readFully(id);
            int length = in.readInt();
            if (length < 0) {
                throw new IOException("Bad chunk length");
            }
            byte[] body = new byte[length];
            in.readFully(body);
            if ("MTrk".equals(new String(id, "US-ASCII"))) {
                mTracks.add(new MidiTrack(body));
            }
        }
    }

    public int getResolution() {
        return mResolution;
    }

    public int getTrackCount() {
        return mTracks.size();
    }

    public ArrayList<MidiTrack> getTracks() {
        return mTracks;
    }

    public void removeTrack(int index) {
        mTracks.remove(index);
    }

    /**
     * Writes the header and every track. More than one track is always written as format 1.
     *
     * @return true once the file is written
     */
    public boolean writeToFile(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("MThd");
        out.writeInt(6);
        out.writeShort(mTracks.size() > 1 && mFormat == 0 ? 1 : mFormat);
        out.writeShort(mTracks.size());
        out.writeShort(mResolution);
        for (MidiTrack track : mTracks) {
            byte[] body = track.toBytes();
            out.writeBytes("MTrk");
            out.writeInt(body.length);
            out.write(body);
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bytes.writeTo(fos);
        } finally {
            fos.close();
        }
        return true;
    }
}
