/*
 * Loads a MIDI file, lists each track's instrument and turns one track into a Song. The track's
 * notes become rows of tick, on/off flag, note value and velocity, sorted by tick. The tempo may
 * be scaled, and then the same track is silenced and the whole file is written to
 * remainingsong.mid in the app files dir. The MidiFile is shared mutable state, so removeTrack,
 * muteTrack and tempo changes all alter what later calls and writeToFile see.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiFile;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiTrack;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.MidiEvent;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOff;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.NoteOn;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.ProgramChange;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.Tempo;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta.TimeSignature;
import com.classic.piano.lessons.teacher.Vivaldi.utils.songloader.Song;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MidiEditor {

    private MidiFile mMidiFile;
    private Context ctx;
    /**
     * Rebuilt by each getSongForTrack call and handed to the Song it returns.
     */
    private ArrayList<int[]> notes;

    /**
     * Paths under the app files dir or external storage open as files, and any other path is an
     * asset name. A file that cannot be opened or read as MIDI throws IllegalArgumentException
     * here, for the caller to handle.
     */
    public MidiEditor(Context context, String path) {
        ctx = context;
        try {
            // Any path that contains either storage root anywhere in it opens as a file; matching
            // is by contains, not by prefix.
            if(path.contains(ctx.getFilesDir().getPath()) || path.contains(Environment.getExternalStorageDirectory().getPath())) {
                mMidiFile = new MidiFile(new File(path));
            }else {
                // try-with-resources closes both the descriptor and the stream once the MidiFile
                // constructor returns.
                try (AssetFileDescriptor afd = ctx.getAssets().openFd(path);
                     InputStream in = afd.createInputStream()) {
                    mMidiFile = new MidiFile(in);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getTracksCount(){
        return mMidiFile.getTrackCount();
    }

    /**
     * Adds one (program, track index) pair for each track whose first ProgramChange or NoteOn
     * event is found. A ProgramChange on channel 9 is reported as 128, outside the 0 to 127
     * program range. A track that reaches a NoteOn first reuses the program variable from earlier
     * tracks, or 0, and a track with neither event adds nothing. For example, tracks [tempo only,
     * program 40 then notes, notes only] give (40,1) and (40,2).
     */
    public ArrayList<Pair<Integer, Integer>> getTracksProgramsAndPosition() {
        ArrayList<Pair<Integer, Integer>> foundPrograms = new ArrayList<>();
        boolean found = true;
        int program=0;
        for(int ii = 0; ii<mMidiFile.getTrackCount(); ii++) {
            found = true;
            MidiTrack track = mMidiFile.getTracks().get(ii);
            for (MidiEvent event : track.getEvents()) {
                if (event.getClass().equals(ProgramChange.class)) {
                    // Channel 9 is zero-based, the tenth MIDI channel, which General MIDI uses for
                    // percussion.
                    if(((ProgramChange)event).getChannel()==9){
                        program=128;
                        foundPrograms.add(new Pair<>(program, ii));
                    }else {
                        program = ((ProgramChange) event).getProgramNumber();
                        foundPrograms.add(new Pair<>(program, ii));
                    }
                    found = true;
                    break;
                }
                if (event.getClass().equals(NoteOn.class)) {
                    found = false;
                    break;
                }
            }
            if (!found){
                foundPrograms.add(new Pair<>(program, ii));
            }
        }
        return foundPrograms;
    }

    public void removeTrack(int trackPos){
        // Track 0 holds the tempo and time signature, so the first two TimeSignature or Tempo
        // events found in it are copied before it is dropped; two Tempo events would fill both
        // slots.
        if(trackPos==0){
            int count=2;
            //MANTAIN TEMPO AND TIME SIGNATURE
            MidiTrack tempoTrack = new MidiTrack();
            for(MidiEvent event : mMidiFile.getTracks().get(0).getEvents()){
                if(event.getClass().equals(TimeSignature.class)){
                    count--;
                    tempoTrack.insertEvent(event);
                }
                if(event.getClass().equals(Tempo.class)){
                    count--;
                    tempoTrack.insertEvent(event);
                }
                if(count==0){
                    break;
                }
            }
            // Inserted at index 1 so that, once track 0 is removed, it becomes the new first
            // track, where getTempo and getSongForTrack look.
            mMidiFile.getTracks().add(1,tempoTrack);
        }
        mMidiFile.removeTrack(trackPos);
    }

    /**
     * silences all the notes of the specified track and appends a silent note after the last one
     * @param trackPos position of the track to mute
     */
    public void muteTrack(int trackPos){
        // Ends as the tick of the last note event in event order, or stays 0 when the track has no
        // notes.
        long tick=0;
        for(MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()){
            if(event.getClass().equals(NoteOn.class)){
                ((NoteOn)event).setVelocity(0);
                tick=event.getTick();
            }
            if(event.getClass().equals(NoteOff.class)){
                ((NoteOff)event).setVelocity(0);
                tick=event.getTick();
            }
        }
        // The added NoteOn sits 2000 ticks after that last tick; for example, a last note at 9600
        // gives 11600.
        mMidiFile.getTracks().get(trackPos).insertEvent(new NoteOn(tick+2000,1,0,0));
    }

    /**
     * Replaces any existing file and returns what MidiFile.writeToFile reports. It returns false
     * after printing the stack trace if creating or writing throws.
     */
    public boolean writeToFile(File file){
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return mMidiFile.writeToFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A track with no NoteOn makes this recurse to the next index, so the Song comes from the
     * first track at or after trackPos that has notes.
     */
    public Song getSongForTrack(int trackPos, @Nullable Double tempoRatio) {
        if(!checkIfContainsNotes(trackPos)){
            return getSongForTrack(trackPos+1, tempoRatio);
        }else {
            // Microseconds per quarter note from track 0, replaced below when tempoRatio scales
            // it.
            long tempo = getTempo();
            notes = new ArrayList<>();
            int program = getProgram(trackPos);

            //this is here for checking what type of midi file we have, note on and note off or velocity
            boolean hasNoteOff=false;
            for (MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()) {
                if(event.getClass().equals(NoteOff.class)){
                    hasNoteOff=true;
                    break;
                }
            }


            //if note on note off
            if(hasNoteOff) {


                for (MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()) {
                    if (event.getClass().equals(NoteOn.class)) {
                        NoteOn e = (NoteOn) event;
                        int[] note = new int[]{(int) e.getTick(), 1, e.getNoteValue(), e.getVelocity()};
                        notes.add(note);
                    } else if (event.getClass().equals(NoteOff.class)) {
                        NoteOff e = (NoteOff) event;
                        int[] note = new int[]{(int) e.getTick(), 0, e.getNoteValue(), e.getVelocity()};
                        notes.add(note);
                    }
                }
            }else{
                // Without NoteOff, NoteOn events alternate per pitch: the first for a note value
                // opens it with flag 1, and the next for the same value closes it with flag 0,
                // regardless of velocity. For example, NoteOn 60 at tick 0 and again at tick 480
                // give {0,1,60,v1} and {480,0,60,v2}.
                ArrayList<Integer> openNotes=new ArrayList<>();

                for (MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()) {
                    if (event.getClass().equals(NoteOn.class)) {
                        NoteOn e = (NoteOn) event;
                        int[] note = new int[]{(int) e.getTick(), 1, e.getNoteValue(), e.getVelocity()};

                        //check if the note is already open
                        //if yes close it with new time

                        if(openNotes.contains(note[2])){
                            openNotes.remove(Integer.valueOf(note[2]));
                            note[1] = 0;
                        }
                        else {
                            openNotes.add(note[2]);
                        }
                        notes.add(note);

                    }
                }
            }

            // Collections.sort is stable, so rows sharing a tick keep their event order.
            sortNotes();

            // With a ratio, the first Tempo in track 0 has its value multiplied, so 500000 times
            // 1.5 gives 750000, which is slower playback. That value becomes the Song's tempo and
            // is also written into remainingsong.mid. Each TimeSignature met before that Tempo is
            // set to 4/4.
            if (tempoRatio != null) {
                for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
                    if (event.getClass().equals(TimeSignature.class)) {
                        ((TimeSignature)event).setTimeSignature(4,4,24,8);
                        Log.e("TS","" +
                                ((TimeSignature)event).getNumerator()+"/"+
                                ((TimeSignature)event).getDenominatorValue()+"("+
                                ((TimeSignature)event).getRealDenominator()+") "+
                                ((TimeSignature)event).getMeter()+" "+
                                ((TimeSignature)event).getDivision()+"");
                    }
                    else if (event.getClass().equals(Tempo.class)) {
                        // The product is truncated to int before it is stored.
                        int time = (int) (((Tempo)event).getMpqn()*tempoRatio);
                        ((Tempo)event).setMpqn(time);
                        tempo = ((Tempo)event).getMpqn();
                        Log.e("TEMPO",""+((Tempo)event).getMpqn());
                        break;
                    }
                }
            }

            // Muting runs after the notes were copied, so the Song keeps the original velocities
            // while the written file has this track silent.
            muteTrack(trackPos);
            // The fixed name means each call overwrites the previous file.
            File file = new File(ctx.getFilesDir(), "remainingsong.mid");
            writeToFile(file);
            // The resolution is passed along so the Song can relate ticks to quarter notes.
            return new Song(program, tempo, notes, file, mMidiFile.getResolution());
        }

    }

    private boolean checkIfContainsNotes(int trackPos) {
        for (MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()) {
            if(event.getClass().equals(NoteOn.class)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first Tempo value in track 0, or 480000 when track 0 has none.
     */
    private long getTempo(){
        for (MidiEvent event : mMidiFile.getTracks().get(0).getEvents()) {
            if (event.getClass().equals(Tempo.class)) {
                return ((Tempo)event).getMpqn();
            }
        }
        return 480000;
    }

    /**
     * Clamps trackPos to the last track, then returns the first ProgramChange number found,
     * stepping back one track at a time and ending at 0. Unlike getTracksProgramsAndPosition,
     * channel 9 is not mapped to 128 here.
     */
    private int getProgram(int trackPos) {
        while(trackPos>=mMidiFile.getTrackCount()){
            trackPos--;
        }
        for (MidiEvent event : mMidiFile.getTracks().get(trackPos).getEvents()) {
            if(event.getClass().equals(ProgramChange.class)){
                return ((ProgramChange) event).getProgramNumber();
            }
        }
        return (trackPos!=0) ? getProgram(trackPos-1) : 0;
    }


    private void sortNotes(){
        Collections.sort(notes,new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                // Orders rows by tick, index 0, ascending.
                return Integer.valueOf(o1[0]).compareTo(Integer.valueOf(o2[0]));
            }
        });
    }

}
