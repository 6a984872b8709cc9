package com.classic.piano.lessons.teacher.Vivaldi.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

/**
 * User defined View class setting user defined font to the Text View
 */

public class InfoTextView extends TextView
{
    /**
     * A simple constructor in case of no style
     * @param context the application context
     */
    public InfoTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // This runs from the constructor, so the info font is applied as soon as the view is
        // inflated.
        init();
    }

    /**
     * Set custom font to current view
     */
    private void init()
    {
        Typeface tf = TypeFace.get(getContext(), Global.INFO_FONT);
        setTypeface(tf);
    }

    /**
     * Override method for set font on local view
     * @param tf the font selected
     */
    public void setTypeface(Typeface tf)
    {
        // This only delegates, so a later call still replaces the font set in init.
        super.setTypeface(tf);
    }
}
