package com.classic.piano.lessons.teacher.Vivaldi.instruments;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A row of the instrument picker: a name, an icon shown on each instrument's button and the
 * instruments themselves.
 */
public class InstrumentCategory
{
    private String name;
    private int icon;
    private ArrayList<Instrument> instruments;

    public InstrumentCategory(String name, int icon, Instrument... instruments)
    {
        this.name = name;
        this.icon = icon;
        this.instruments = new ArrayList<>(Arrays.asList(instruments));
    }

    public String getName()
    {
        return name;
    }

    /**
     * Drawable resource id
     */
    public int getIcon()
    {
        return icon;
    }

    public ArrayList<Instrument> getInstruments()
    {
        return instruments;
    }
}
