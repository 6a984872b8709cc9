/*
 * Caches lists of asset paths by key in a static map shared by every caller in the process.
 * putList stores a copy, so later changes to the caller's list do not reach the cache. getList
 * returns the stored list itself, or null for an unknown key. Passing a null list to putList
 * throws a NullPointerException from the copy.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetsFilesIndex {

    private static HashMap<String, ArrayList<String>> assetsPathsLists;

    static
    {
        assetsPathsLists = new HashMap<>();
    }

    public static void putList
    (
            final String key,
            final ArrayList<String> list
    )
    {
        assetsPathsLists.put
                (
                        key,
                        new ArrayList<>(list)
                );
    }

    public static ArrayList<String> getList
    (
            final String key
    )
    {
        return containsList
                (
                        key
                ) ?
                assetsPathsLists.get
                        (
                                key
                        ) :
                null;
    }

    public static boolean containsList
    (
            final String key
    )
    {
        return assetsPathsLists.containsKey
                (
                        key
                );
    }

}
