package com.classic.piano.lessons.teacher.Vivaldi.utils.songloader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.MidiEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * This class read a song depending on file type
 */

public class SongLoader
{
    /**
     * BPB files carry no resolution of their own, so every BPB song gets this fixed value.
     */
    private static final int BASIC_RESOLUTION = 480;

    /**
     * This is shared across calls and is reset to null after each close.
     */
    private static BufferedReader songReader;

    /**
     * Load a song depending on file path
     *
     * @param filePath that points to a song
     * @param difficulty the difficulty of the song
     * @param trackId the id of the song track
     * @return a song after loading it from a file
     */
    public static Song loadSong(Context ctx, String filePath, @Nullable Double difficulty, int trackId)
    {
        Song result;
        // Any path containing the MIDI extension is read as MIDI. Every other path is read as a
        // BPB text file.
        if(filePath.contains(Global.MIDI_NOTES_EXTENSION))
        {
            result = loadMID(ctx, filePath, difficulty, trackId);
        }
        else
        {
            // The flag is true only when the path lies under the app's files directory.
            result = loadBPB(ctx, filePath, filePath.contains(ctx.getFilesDir().getPath()));
        }
        return result;
    }

    /**
     * Loading a Basic Piano Buddy file method
     *
     * @param filePath the songs file path
     * @param isDownloaded flag to tell for an asset file or a downloaded midi file
     * @return a song after loading it from a file
     */
    private static Song loadBPB(Context ctx, String filePath, boolean isDownloaded)
    {
        // If reading fails, these defaults and any notes already parsed are still returned as a
        // song.
        int instrumentTag = 0;
        long tempo = 0;
        ArrayList<int []> notes = new ArrayList<int []>();

        try
        {
            if(!isDownloaded)
            {
                songReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(filePath)));
            }
            else//if midi is downloaded
            {
                songReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath))));
            }
            // The first two lines are the instrument tag, then the tempo.
            instrumentTag = Integer.valueOf(songReader.readLine());
            tempo = Long.valueOf(songReader.readLine());

            String currentRead = songReader.readLine();
            // Reading stops at a line that reads exactly "null". Any failure, including the end of
            // the file, is caught below.
            while(!currentRead.equals("null"))
            {
                // Each note line is space-separated. Field 2 is "On" or anything else, meaning
                // off. Field 3 is ignored. Fields 4 and 5 lose a two-character prefix, so "xx90"
                // becomes 90.
                String [] noteAttributes = currentRead.split(" ");
                int [] data = new int[4]; //Store note properties
                data[0] = Integer.valueOf(noteAttributes[0]);//note pitch
                if(noteAttributes[1].equals("On"))
                {
                    data[1] = 1;//On
                }
                else
                {
                    data[1] = 0;//Off
                }
                data[2] = Integer.valueOf(noteAttributes[3].substring(2));//note velocity
                data[3] = Integer.valueOf(noteAttributes[4].substring(2));//note delay
                notes.add(data);

                currentRead = songReader.readLine();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(songReader!=null)
                {
                    songReader.close();
                    songReader = null;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return new Song(instrumentTag, tempo, notes, null, BASIC_RESOLUTION);
    }

    /**
     * Loading a MIDI file method
     * @param filePath the midi file path
     * @param difficulty the difficulty of the song
     * @param trackId the id of the track for the song
     * @return a song after loading it from a file
     */
    private static Song loadMID(Context ctx, String filePath, Double difficulty, int trackId)
    {
        Song song;
        if (filePath.contains(Global.RECORD_FILE_DIRECTORY) )
        {
            // Recorded files always use track 1.
            song = new MidiEditor(ctx, filePath).getSongForTrack(1, difficulty);
        }
        else if (filePath.contains(Global.DOWNLOAD_MIDI_DIRECTORY) )
        {
            song = new MidiEditor(ctx, filePath).getSongForTrack(trackId, difficulty);
        }
        else
        {
            // startIdx keeps the leading separator in midiName. The track is the third "_" field
            // before the first "-", so "/a_b_2-c" selects track 2. Missing fields throw.
            int startIdx = filePath.lastIndexOf(File.separator);
            int stopIdx = filePath.indexOf(Global.MIDI_NOTES_EXTENSION);
            String midiName = filePath.substring(startIdx, stopIdx);
            String [] midiLevels = midiName.split("-");
            String [] midiAttributes = midiLevels[0].split("_");
            int selectedTrack = Integer.valueOf(midiAttributes[2]);

            song = new MidiEditor(ctx, filePath).getSongForTrack(selectedTrack, difficulty);
        }
        return song;
    }
}
