/*
 * Five list kinds; PickSongLoader reads LEVEL_MODE and EXAMPLE from assets, others from files.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong;

public enum ListType
{
    LEVEL_MODE,
    RECORD,
    DOWNLOAD,
    FAVOURITE,
    EXAMPLE
}
