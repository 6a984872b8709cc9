package com.classic.piano.lessons.teacher.Vivaldi.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Fonts from assets, each loaded once per process.
 */
public class TypeFace
{
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * @param assetPath font file path inside assets, e.g. Global.INFO_FONT
     */
    public static Typeface get(Context ctx, String assetPath)
    {
        synchronized (cache)
        {
            Typeface tf = cache.get(assetPath);
            if (tf == null)
            {
                tf = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), assetPath);
                cache.put(assetPath, tf);
            }
            return tf;
        }
    }
}
