package com.classic.piano.lessons.teacher.Vivaldi.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

/**
 * User defined View class setting user defined font
 */
public class TextButton extends Button
{
    /**
     * A simple constructor in case of no style
     * @param context the application context
     */
    public TextButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Set custom font to current view
     */
    private void init()
    {
        // Buttons use the title font, not the info font used by the text and search views.
        Typeface tf = TypeFace.get(getContext(), Global.TITLE_FONT);
        setTypeface(tf);
    }

    /**
     * Override method for set font on local view
     * @param tf the font selected
     */
    public void setTypeface(Typeface tf)
    {
        // This only delegates, so a later call replaces the title font.
        super.setTypeface(tf);
    }
}
