package com.classic.piano.lessons.teacher.Vivaldi.instruments;

import android.content.Context;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;

/**
 * One entry of the instruments catalogue: a General MIDI program with its name and price.
 */
public class Instrument
{
    /**
     * General MIDI program 0..127, also the instrument's tag
     */
    public int key;
    public String name;
    /**
     * Price in cash notes, 0 = owned from the start
     */
    public int price;

    private int defaultWhiteKeysCount = 14;
    /**
     * First white key shown, 23 = C4
     */
    private int defaultPosition = 23;

    public Instrument(int key, String name, int price)
    {
        this.key = key;
        this.name = name;
        this.price = price;
    }

    public Instrument(int key, String name, int price, int defaultWhiteKeysCount, int defaultPosition)
    {
        this(key, name, price);
        this.defaultWhiteKeysCount = defaultWhiteKeysCount;
        this.defaultPosition = defaultPosition;
    }

    public int getTag()
    {
        return key;
    }

    public int getDefaultWhiteKeysCountToShow()
    {
        return defaultWhiteKeysCount;
    }

    public int getDefaultPosition()
    {
        return defaultPosition;
    }

    /**
     * The price followed by the cash icon, a square one line of the given view high.
     */
    public CharSequence getPriceString(Context ctx, TextView tv)
    {
        return Cash.withIcon(ctx, price, tv);
    }
}
