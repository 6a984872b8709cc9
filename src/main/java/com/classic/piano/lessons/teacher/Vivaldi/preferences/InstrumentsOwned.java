/*
 * Lists the instrument keys the user may play and records purchases, backed by a private
 * preferences file. One shared instance is kept per application context. getInstruments merges the
 * catalogue's price-0 instruments with the keys stored as strings in the bought set, and
 * addInstrument extends that set.
 */
package com.classic.piano.lessons.teacher.Vivaldi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.Instrument;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.InstrumentCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Programs of the instruments the user owns: the free ones of the catalogue and the bought ones.
 */
public class InstrumentsOwned
{
    private static final String PREFERENCES = "instruments_owned";
    private static final String BOUGHT = "bought";

    private static InstrumentsOwned instance;

    private final Context appCtx;
    private final SharedPreferences preferences;

    private InstrumentsOwned(Context appCtx)
    {
        this.appCtx = appCtx;
        preferences = appCtx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized InstrumentsOwned getInstance(Context ctx)
    {
        Context appCtx = ctx.getApplicationContext();
        // Rebuilds the instance when the application context changes, so the preferences read
        // always belong to the context passed in.
        if (instance == null || instance.appCtx != appCtx)
        {
            instance = new InstrumentsOwned(appCtx);
        }
        return instance;
    }

    public ArrayList<Integer> getInstruments()
    {
        ArrayList<Integer> owned = new ArrayList<>();
        for (InstrumentCategory category : Global.INSTRUMENTS)
        {
            for (Instrument instrument : category.getInstruments())
            {
                if (instrument.price == 0) owned.add(instrument.key);
            }
        }
        // Keys are stored as strings and parsed back here. Bought keys come after the free ones,
        // so a free key that was also bought appears twice.
        for (String key : preferences.getStringSet(BOUGHT, new HashSet<String>()))
        {
            owned.add(Integer.valueOf(key));
        }
        return owned;
    }

    public void addInstrument(int key)
    {
        // The set returned by getStringSet must not be modified in place, so a copy is changed and
        // written back. apply updates memory at once and the disk later.
        Set<String> bought = new HashSet<>(preferences.getStringSet(BOUGHT, new HashSet<String>()));
        bought.add(String.valueOf(key));
        preferences.edit().putStringSet(BOUGHT, bought).apply();
    }
}
