/*
 * Supplies the PianoActivity's dependencies from the activity instance given to the constructor:
 * the activity itself serves as the Context, and Session, Recorder and the AudioManager lookup are
 * all derived from it.
 */
package com.classic.piano.lessons.teacher.Vivaldi.dagger.di.activities;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.recording.Recorder;

import dagger.Module;
import dagger.Provides;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@Module
public class PianoActivityModule {
    private PianoActivity pianoActivity;

    public PianoActivityModule(PianoActivity pianoActivity) {
        this.pianoActivity = pianoActivity;
    }

    @Provides
    Context provideContext() {
        return pianoActivity;
    }

    @Provides
    Session provideSession() {
        return Session.getInstance(provideContext());
    }

    @Provides
    FragmentManager provideManager() {
        return pianoActivity.getSupportFragmentManager();
    }

    @Provides
    Recorder provideRecorder() {
        // Builds a new Recorder on every call, passing the activity as its Context.
        return new Recorder(provideContext());
    }

    @Provides
    AudioManager provideVolume() {
        return (AudioManager) pianoActivity.getSystemService(Context.AUDIO_SERVICE);
    }
        @Provides
    SimpleDateFormat provideFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
    /**
     * Calendar.getInstance returns a new calendar on each call; only hour, minute and second are
     * set, so milliseconds keep their current value. For example, at 08:15:42.317 this yields
     * 19:00:00.317 on the same day.
     */
    @Provides
    Calendar provideCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }
}
