/*
 * Pairs a track, given as a string and integer, with a counter, and orders instances by counter
 * from highest to lowest. Collections.sort on a list of them therefore puts the largest counter
 * first.
 */
package com.classic.piano.lessons.teacher.Vivaldi.service.model;

import android.support.annotation.NonNull;
import android.util.Pair;

public class TracksSort implements Comparable {
    private Pair<String, Integer> track;
    private int counter;

    public Pair<String, Integer> getTrack() {
        return track;
    }
    public int getCounter() {
        return counter;
    }

    public TracksSort(Pair<String, Integer> track, int counter) {
        this.track = track;
        this.counter = counter;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Assumes the other object is a TracksSort; anything else throws ClassCastException.
        int compareCounter=((TracksSort)o).getCounter();
        /* For a Descending order */
        if (counter > compareCounter) {
            return -1;
        } else if (counter < compareCounter) {
            return 1;
        } else {
            return 0;
        }
    }
}
