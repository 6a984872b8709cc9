/*
 * Declares three song modes, LISTEN, PLAY and LEARN, with no further behaviour.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong;

public enum GameMode
{
    LISTEN,
    PLAY,
    LEARN
}
