/*
 * Holds a song entry with an id, a modification time and a title, which Gson fills from JSON
 * through the @Expose fields. As a Parcelable it carries the title alone: writeToParcel writes it
 * as one string, and the Parcel constructor reads that string back.
 */
package com.classic.piano.lessons.teacher.Vivaldi.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class ExternalSong implements Parcelable {

    @Expose
    Integer id;
    @Expose
    Date modificationTime;
    @Expose
    String title;

    public static final Creator<ExternalSong> CREATOR = new Creator<ExternalSong>() {
        @Override
        public ExternalSong createFromParcel(Parcel in) {
            return new ExternalSong(in);
        }

        @Override
        public ExternalSong[] newArray(int size) {
            return new ExternalSong[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whatever is written here must be read back in the same order by the Parcel constructor.
        dest.writeString(title);
    }

    public String getTitle() {
        return title;
    }

    protected ExternalSong(Parcel in) {
        title = in.readString();
    }

    /**
     * Returns the id field, boxed, so it is null when the JSON had no id.
     */
    public Integer getPageId() {
        return id;
    }
}
