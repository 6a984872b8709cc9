/*
 * Callback contract for MIDI events: an implementer is handed each event with a long time value,
 * and is told when things start or stop.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.util;

import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.MidiEvent;

/**
 * Listener for Midi Event, on start stop
 */
public interface MidiEventListener
{
    public void	onEvent(MidiEvent event, long ms);
    public void	onStop(boolean finished);
    public void	onStart(boolean fromBeginning);
}
