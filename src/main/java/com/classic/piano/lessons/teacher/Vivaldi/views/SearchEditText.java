package com.classic.piano.lessons.teacher.Vivaldi.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

/**
 * An edit field that takes the info font when inflated from XML, the only constructor given.
 */
public class SearchEditText extends EditText
{
    /**
     * A simple constructor in case of no style
     * @param context the application context
     */
    public SearchEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    /**
     * Set custom font to current view
     */
    private void init()
    {
        // Applied from the constructor, so the font is in place before any text is shown.
        Typeface tf = TypeFace.get(getContext(), Global.INFO_FONT);
        setTypeface(tf);
    }

    /**
     * Override method for set font on local view
     * @param tf the font selected
     */
    public void setTypeface(Typeface tf)
    {
        super.setTypeface(tf);
    }
}
