package com.classic.piano.lessons.teacher.Vivaldi.globals;

import android.content.Context;
import android.util.Pair;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.Instrument;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.InstrumentCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Values shared by the whole app: folder names, file name parts, tags, cash amounts, tab label
 * images, the instruments catalogue and a few flags screens set for each other.
 */
public class Global
{
    /*
        Folders under the app's files dir, without trailing separators
     */
    public static final String RECORD_FILE_DIRECTORY = "my_records";
    public static final String DOWNLOAD_MIDI_DIRECTORY = "downloaded_songs";
    public static final String BACKGROUND_MUSIC_DIRECTORY = "background_music";

    /*
        File names: asset songs are "<id>_<price>_<melody track>-<Title>.mid", downloads are
        "<Title><PAGEID_EXTENSION><page id>.mid"
     */
    public static final String MIDI_NOTES_EXTENSION = ".mid";
    public static final char PAGEID_EXTENSION = '@';
    public static final String BACKGROUND_PREFIX_REG_EXP = "\\d+_\\d+_\\d+-.+";

    /*
        Asset folders and fonts
     */
    public static final String MODES_SONGS_ROOT = "modes_songs";
    public static final String SONGS_VERYEASY_ASSETS = MODES_SONGS_ROOT + "/very_easy";
    public static final String SONGS_EASY_ASSETS = MODES_SONGS_ROOT + "/easy";
    public static final String SONGS_NORMAL_ASSETS = MODES_SONGS_ROOT + "/normal";
    public static final String SONGS_HARD_ASSETS = MODES_SONGS_ROOT + "/pro";
    // The tutorial's example downloads: the folder name holds DOWNLOAD_MIDI_DIRECTORY, so the song
    // loader and the song rows treat them as downloads.
    public static final String SONGS_EXAMPLE_ASSETS = "example_" + DOWNLOAD_MIDI_DIRECTORY;
    public static final String CREDITS_ROOT = "credits";
    public static final String INFO_FONT = "fonts/info.ttf";
    public static final String TITLE_FONT = "fonts/title.ttf";

    /*
        Fragment tags
     */
    public static final String BUY_TAG = "BUY";
    public static final String CHOOSE_TAG = "CHOOSE_MELODY";
    public static final String DELETE_TAG = "DELETE";
    public static final String DIFFICULTY_TAG = "DIFFICULTY";
    public static final String EDIT_TAG = "EDIT_BACKGROUND";
    public static final String LEARN_COMPLETED_TAG = "LEARN_COMPLETED";
    public static final String PLAY_COMPLETED_TAG = "PLAY_COMPLETED";
    public static final String RATE_US_TAG = "RATE_US";

    public static final String NO_LISTENER = " must implement the fragment's listener";

    /*
        Cash rewards
     */
    public static final int CASH_FOR_LESSON = 10;
    public static final int CASH_FOR_PERFECT_PLAY = 20;
    public static final int CASH_FOR_COMMERCIAL = 30;

    /*
        Song picker tab labels
     */
    public static final int VERY_EASY_ACTIVE = R.drawable.tab_very_easy_active;
    public static final int VERY_EASY_INACTIVE = R.drawable.tab_very_easy_inactive;
    public static final int EASY_ACTIVE = R.drawable.tab_easy_active;
    public static final int EASY_INACTIVE = R.drawable.tab_easy_inactive;
    public static final int NORMAL_ACTIVE = R.drawable.tab_normal_active;
    public static final int NORMAL_INACTIVE = R.drawable.tab_normal_inactive;
    public static final int PRO_ACTIVE = R.drawable.tab_pro_active;
    public static final int PRO_INACTIVE = R.drawable.tab_pro_inactive;
    public static final int RECORD_ACTIVE = R.drawable.tab_record_active;
    public static final int RECORD_INACTIVE = R.drawable.tab_record_inactive;
    public static final int DOWNLOAD_ACTIVE = R.drawable.tab_download_active;
    public static final int DOWNLOAD_INACTIVE = R.drawable.tab_download_inactive;
    public static final int FAVOURITES_ACTIVE = R.drawable.tab_favourites_active;
    public static final int FAVOURITES_INACTIVE = R.drawable.tab_favourites_inactive;

    /**
     * The instruments catalogue by category. Rows of the picker index it directly, so it never
     * changes. Price 0 means owned from the start.
     */
    public static final ArrayList<InstrumentCategory> INSTRUMENTS = new ArrayList<>(Arrays.asList(
            new InstrumentCategory("Pianos", R.drawable.category_piano,
                    new Instrument(0, "Grand Piano", 0),
                    new Instrument(1, "Bright Piano", 50),
                    new Instrument(4, "Electric Piano", 100),
                    new Instrument(6, "Harpsichord", 150)),
            new InstrumentCategory("Organs", R.drawable.category_organ,
                    new Instrument(16, "Drawbar Organ", 100),
                    new Instrument(19, "Church Organ", 200),
                    new Instrument(21, "Accordion", 150)),
            new InstrumentCategory("Strings", R.drawable.category_strings,
                    new Instrument(40, "Violin", 200, 14, 20),
                    new Instrument(42, "Cello", 200, 14, 9),
                    new Instrument(46, "Harp", 250),
                    new Instrument(48, "String Ensemble", 300))));

    /*
        Shared state
     */
    public static boolean IS_LOADING = false;
    public static boolean BACK_BUTTON_BLOCKED = false;
    public static boolean REMEMBER_SEARCH = false;

    /**
     * (song failed, path of the song last opened from the picker)
     */
    public static Pair<Boolean, String> ERROR_INFO = new Pair<>(false, null);
    /**
     * Page id of the downloaded song being played, -1 for other songs
     */
    public static int ERROR_ID = -1;
    /**
     * Zero-size key images counted for the current song, and how many are let through
     */
    public static int ERROR_COUNTER = 0;
    public static final int ERROR_MAX = 10;

    /**
     * Creates the records, downloads and background music folders that the lists read.
     */
    public static void createDirectories(Context ctx)
    {
        for (String dir : new String[]{RECORD_FILE_DIRECTORY, DOWNLOAD_MIDI_DIRECTORY, BACKGROUND_MUSIC_DIRECTORY})
        {
            new File(ctx.getFilesDir(), dir).mkdirs();
        }
    }
}
