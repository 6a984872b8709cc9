package com.classic.piano.lessons.teacher.Vivaldi.utils.songloader;

import java.io.File;
import java.util.ArrayList;

/**
 * A class holding the songs information
 */
public class Song
{
    /**
     * Carries the parsed song data. For BPB files each notes entry is {pitch, on=1/off=0,
     * velocity, delay}.
     */
    public int instrumentTag;
    public long tempo;
    public ArrayList<int[]> notes;
    public File background;
    public int resolution;

    /**
     * The song constructor
     *
     * @param instrumentTag the instrument tag of the song
     * @param tempo the delay tempo
     * @param notes the notes in the song
     * @param background the background music file
     * @param resolution the resolution of the current song
     */
    public Song(int instrumentTag, long tempo, ArrayList<int[]> notes, File background, int resolution)
    {
        this.instrumentTag = instrumentTag;
        this.tempo = tempo;
        // The constructor copies the list but shares the int arrays. A null notes list throws.
        this.notes = new ArrayList<>();
        this.notes.addAll(notes);
        this.background = background;
        this.resolution = resolution;
    }
}
