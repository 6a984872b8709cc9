package com.classic.piano.lessons.teacher.Vivaldi.instruments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.R;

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
        Drawable d = ctx.getResources().getDrawable(R.drawable.cash_note);
        d.setBounds(0, 0, tv.getLineHeight(), tv.getLineHeight());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(String.valueOf(price));
        sb.append("  ");
        sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), sb.length() - 2, sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
