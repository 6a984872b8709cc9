/*
 * Keeps the app's settings and counters between runs in one private preferences file, through one
 * shared instance that is rebuilt when the application context changes. Each getter falls back to
 * a default when its key was never written: 0 for numbers and dates, an empty string for the
 * rating date, true for showing the rating prompt, false for the tutorial flag and -1 for a melody
 * line. Each setter writes with apply, so later reads see the value at once and it reaches disk in
 * the background.
 */
package com.classic.piano.lessons.teacher.Vivaldi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app remembers between runs: the instrument, the rating prompt, the ad offer, the
 * tutorial, file indexing dates and the melody line picked per downloaded song.
 */
public class Session
{
    private static final String PREFERENCES = "session";
    private static final String INSTRUMENT_PROGRAM = "instrument_program";
    private static final String RATING_NUMBER = "rating_number";
    private static final String RATING_DATE = "rating_date";
    private static final String SHOW_RATING = "show_rating";
    private static final String RATING_WAS_SHOWN = "rating_was_shown";
    private static final String AD_WAS_SHOWN = "ad_was_shown";
    private static final String TUTORIAL_COUNTER = "tutorial_counter";
    private static final String TUTORIAL_SHOWN = "tutorial_shown";
    private static final String LAST_FILE_CHANGE = "last_file_change";
    private static final String LAST_BACKGROUNDS_INDEXING = "last_backgrounds_indexing";
    private static final String MELODY_LINE = "melody_line_";

    private static Session instance;

    private final Context appCtx;
    private final SharedPreferences preferences;

    private Session(Context appCtx)
    {
        this.appCtx = appCtx;
        preferences = appCtx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized Session getInstance(Context ctx)
    {
        Context appCtx = ctx.getApplicationContext();
        if (instance == null || instance.appCtx != appCtx)
        {
            instance = new Session(appCtx);
        }
        return instance;
    }

    /*
        Instrument
     */
    public int getInstrumentProgram()
    {
        // Program 0 until setInstrumentProgram has stored a value.
        return preferences.getInt(INSTRUMENT_PROGRAM, 0);
    }

    public void setInstrumentProgram(int program)
    {
        preferences.edit().putInt(INSTRUMENT_PROGRAM, program).apply();
    }

    /*
        Rating prompt
     */
    public int getRatingNumber()
    {
        return preferences.getInt(RATING_NUMBER, 0);
    }

    public void setRatingNumber(int number)
    {
        preferences.edit().putInt(RATING_NUMBER, number).apply();
    }

    /**
     * Date of the last counted rating step, formatted yyyy-MM-dd, "" before the first one
     */
    public String getRatingDate()
    {
        return preferences.getString(RATING_DATE, "");
    }

    public void setRatingDate(String date)
    {
        preferences.edit().putString(RATING_DATE, date).apply();
    }

    /**
     * False once the user rated or chose never
     */
    public boolean getShowRating()
    {
        // Defaults to true, so the prompt may appear until setShowRating(false) is stored.
        return preferences.getBoolean(SHOW_RATING, true);
    }

    public void setShowRating(boolean show)
    {
        preferences.edit().putBoolean(SHOW_RATING, show).apply();
    }

    public void setRatingWasShown(boolean shown)
    {
        preferences.edit().putBoolean(RATING_WAS_SHOWN, shown).apply();
    }

    /*
        Ad offer
     */
    public void setAdWasShown(boolean shown)
    {
        preferences.edit().putBoolean(AD_WAS_SHOWN, shown).apply();
    }

    /*
        Tutorial
     */
    public int getTutorialCounter()
    {
        return preferences.getInt(TUTORIAL_COUNTER, 0);
    }

    public void increaseTutorialCounter()
    {
        // Reads the stored count and stores it plus one: with no stored value, the first call
        // stores 1 and the second stores 2.
        preferences.edit().putInt(TUTORIAL_COUNTER, getTutorialCounter() + 1).apply();
    }

    public void setTutorialShown()
    {
        preferences.edit().putBoolean(TUTORIAL_SHOWN, true).apply();
    }

    /**
     * True until the tutorial is marked shown
     */
    public boolean showTutorial()
    {
        // The stored flag defaults to false, so this returns true on a first run and false once
        // setTutorialShown has run.
        return !preferences.getBoolean(TUTORIAL_SHOWN, false);
    }

    /*
        Background music indexing, times in milliseconds
     */
    public long getLastFileChangeDate()
    {
        // Milliseconds, or 0 when never stored, so any real time compares as later.
        return preferences.getLong(LAST_FILE_CHANGE, 0);
    }

    public long getLastBackgroundsIndexingDate()
    {
        return preferences.getLong(LAST_BACKGROUNDS_INDEXING, 0);
    }

    public void setLastBackgroundsIndexingDate(long date)
    {
        preferences.edit().putLong(LAST_BACKGROUNDS_INDEXING, date).apply();
    }

    /*
        Melody line per downloaded song (page id)
     */
    public void setMelodyLine(int songId, int track)
    {
        // One key per song, made of the prefix plus the id, so song 42 uses melody_line_42.
        preferences.edit().putInt(MELODY_LINE + songId, track).apply();
    }

    /**
     * The track picked last time, -1 when none was
     */
    public int getCurrentMelodyLine(int songId)
    {
        // -1 marks that no track was chosen, so a caller can tell it apart from track 0.
        return preferences.getInt(MELODY_LINE + songId, -1);
    }
}
