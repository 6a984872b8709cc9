/*
 * Wraps one song string that Gson reads from JSON through its @Expose field, and parcels it as a
 * single string so it can pass between Android components.
 */
package com.classic.piano.lessons.teacher.Vivaldi.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SongToEncode implements Parcelable {

    @Expose
    String song;

    public static final Creator<SongToEncode> CREATOR = new Creator<SongToEncode>() {
        @Override
        public SongToEncode createFromParcel(Parcel in) {
            return new SongToEncode(in);
        }

        @Override
        public SongToEncode[] newArray(int size) {
            return new SongToEncode[size];
        }
    };

    public String getSong() {
        return song;
    }

    protected SongToEncode(Parcel in) {
        song = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this one string back, so both sides must stay in the same
        // order if fields are added.
        dest.writeString(song);
    }
}
