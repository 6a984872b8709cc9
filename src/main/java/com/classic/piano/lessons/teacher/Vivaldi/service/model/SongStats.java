/*
 * Holds a counter and a musicpath value, both read from JSON by Gson through the @Expose fields
 * and exposed through two getters. It is declared Parcelable, with a CREATOR that builds instances
 * from a Parcel.
 */
package com.classic.piano.lessons.teacher.Vivaldi.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SongStats implements Parcelable {

    @Expose
    Integer counter;
    @Expose
    Integer musicpath;

    public static final Creator<SongStats> CREATOR = new Creator<SongStats>() {
        @Override
        public SongStats createFromParcel(Parcel in) {
            return new SongStats(in);
        }

        @Override
        public SongStats[] newArray(int size) {
            return new SongStats[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Boxed Integer, so it is null when the JSON lacks the counter.
     */
    public Integer getCounter() {
        return counter;
    }

    /**
     * Returns the musicpath field under a camel-case getter name.
     */
    public Integer getMusicPath() {
        return musicpath;
    }

    protected SongStats(Parcel in) {

    }
}
