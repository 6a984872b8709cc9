package com.classic.piano.lessons.teacher.Vivaldi.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

/**
 * User defined View class setting user defined font
 */
public class TitleTextView extends TextView
{
    /**
     * A simple constructor in case of no style
     * @param context the application context
     */
    public TitleTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Set custom font to current view
     */
    private void init()
    {
        // The title font is applied from the constructor, so it is set as soon as the view is
        // inflated.
        Typeface tf = TypeFace.get(getContext(), Global.TITLE_FONT);
        setTypeface(tf);
    }

    /**
     * Override method for set font on local view
     * @param tf the font selected
     */
    public void setTypeface(Typeface tf)
    {
        // This only delegates, so a later setTypeface call overrides the title font.
        super.setTypeface(tf);
    }
}
