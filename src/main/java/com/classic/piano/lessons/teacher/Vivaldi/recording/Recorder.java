package com.classic.piano.lessons.teacher.Vivaldi.recording;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiFile;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiTrack;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOff;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOn;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.ProgramChange;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.Tempo;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.TimeSignature;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Records the keys played on the keyboard into a MIDI file in the records folder: track 0 holds
 * the tempo and time signature, track 1 a program change to the instrument and the notes, timed as
 * played with paused time left out.
 */
public class Recorder {

    private static final int RESOLUTION = 480;
    /**
     * 120 beats per minute: one tick is 500000 / 480 microseconds.
     */
    private static final int MPQN = 500000;
    private static final int VELOCITY = 100;

    private Context ctx;
    private MidiTrack mNotes;
    private SparseIntArray mOpenNotes = new SparseIntArray();
    private boolean mRecording;
    private boolean mPaused;
    private long mStartTime;
    private long mPauseStart;
    private long mPausedTime;

    public Recorder(Context ctx) {
        this.ctx = ctx;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void startRecording(int instrumentTag) {
        mNotes = new MidiTrack();
        mNotes.insertEvent(new ProgramChange(0, 0, instrumentTag));
        mOpenNotes.clear();
        mPaused = false;
        mPausedTime = 0;
        mStartTime = SystemClock.elapsedRealtime();
        mRecording = true;
    }

    public void togglePause() {
        if (!mRecording) {
            return;
        }
        if (mPaused) {
            mPausedTime += SystemClock.elapsedRealtime() - mPauseStart;
        } else {
            mPauseStart = SystemClock.elapsedRealtime();
        }
        mPaused = !mPaused;
    }

    /**
     * Keys pressed while paused are not recorded. A pointer still holding a key releases it first.
     */
    public void recordPressed(int pointer, int note) {
        if (!mRecording || mPaused) {
            return;
        }
        recordUnpressed(pointer, note);
        mNotes.insertEvent(new NoteOn(currentTick(), 0, note, VELOCITY));
        mOpenNotes.put(pointer, note);
    }

    /**
     * Ends the note the pointer pressed, whatever key it is over now.
     */
    public void recordUnpressed(int pointer, int note) {
        int index = mOpenNotes.indexOfKey(pointer);
        if (!mRecording || index < 0) {
            return;
        }
        mNotes.insertEvent(new NoteOff(currentTick(), 0, mOpenNotes.valueAt(index), 0));
        mOpenNotes.removeAt(index);
    }

    /**
     * Closes the notes still held and saves the file; a recording without notes is not saved.
     */
    public void stopRecording() {
        if (!mRecording) {
            return;
        }
        while (mOpenNotes.size() > 0) {
            recordUnpressed(mOpenNotes.keyAt(0), 0);
        }
        mRecording = false;
        if (mNotes.getEvents().size() < 2) {
            return;
        }
        MidiTrack tempo = new MidiTrack();
        tempo.insertEvent(new TimeSignature(0, 4, 2, 24, 8));
        tempo.insertEvent(new Tempo(0, MPQN));
        ArrayList<MidiTrack> tracks = new ArrayList<>();
        tracks.add(tempo);
        tracks.add(mNotes);
        File dir = new File(ctx.getFilesDir(), Global.RECORD_FILE_DIRECTORY);
        String name = "Record " + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(new Date());
        try {
            new MidiFile(RESOLUTION, tracks).writeToFile(new File(dir, name + Global.MIDI_NOTES_EXTENSION));
        } catch (IOException e) {
            Log.e("Recorder", e.toString());
        }
    }

    /**
     * Recording time so far, without pauses, in ticks: microseconds / MPQN quarter notes of
     * RESOLUTION ticks each.
     */
    private long currentTick() {
        long now = mPaused ? mPauseStart : SystemClock.elapsedRealtime();
        return (now - mStartTime - mPausedTime) * 1000L * RESOLUTION / MPQN;
    }
}
