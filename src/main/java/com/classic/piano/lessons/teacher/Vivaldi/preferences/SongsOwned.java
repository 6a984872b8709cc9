/*
 * Decides whether a level song may be opened and records purchases. Prices come from a static map
 * that is built once from the file names in the four level asset folders and is shared by every
 * instance. A song is open when its price is 0 or when its id is in the bought set of a private
 * preferences file.
 */
package com.classic.piano.lessons.teacher.Vivaldi.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the level songs the user may open: the free ones (price 0 in the asset file name
 * "<id>_<price>_<melody track>-<Title>.mid") and the bought ones.
 */
public class SongsOwned
{
    private static final String PREFERENCES = "songs_owned";
    private static final String BOUGHT = "bought";

    /**
     * Song id -> price, read once from the asset file names
     */
    private static HashMap<String, Integer> prices;

    private final Context ctx;
    private final SharedPreferences preferences;

    public SongsOwned(Context ctx)
    {
        this.ctx = ctx.getApplicationContext();
        preferences = this.ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isSongAvailable(String id)
    {
        Integer price = getPrices(ctx).get(id);
        // An id missing from the price map gives a null price, so it counts only if it was bought.
        return (price != null && price == 0) || preferences.getStringSet(BOUGHT, new HashSet<String>()).contains(id);
    }

    public void addSong(String id)
    {
        // Copies the stored set, which must not be changed in place, before adding the id.
        Set<String> bought = new HashSet<>(preferences.getStringSet(BOUGHT, new HashSet<String>()));
        bought.add(id);
        preferences.edit().putStringSet(BOUGHT, bought).apply();
    }

    private static synchronized HashMap<String, Integer> getPrices(Context ctx)
    {
        if (prices == null)
        {
            HashMap<String, Integer> found = new HashMap<>();
            String[] levels = {Global.SONGS_VERYEASY_ASSETS, Global.SONGS_EASY_ASSETS, Global.SONGS_NORMAL_ASSETS, Global.SONGS_HARD_ASSETS};
            try
            {
                for (String level : levels)
                {
                    for (String name : ctx.getAssets().list(level))
                    {
                        // For 12_0_1-Title.mid, the text before the first '-' is 12_0_1, which
                        // gives id 12 and price 0. A name with no '_' there, or with a non-numeric
                        // price, throws an unchecked exception that the catch below does not
                        // handle.
                        String[] attributes = name.split("-")[0].split("_");
                        found.put(attributes[0], Integer.valueOf(attributes[1]));
                    }
                }
                // The map is cached only after every folder has been listed. After an IOException
                // the partial map is returned uncached, so the next call tries again.
                prices = found;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return found;
            }
        }
        return prices;
    }
}
