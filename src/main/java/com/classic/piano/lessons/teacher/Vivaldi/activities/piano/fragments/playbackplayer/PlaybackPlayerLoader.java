/*
 * Loads the recordings list off the main thread. onPreExecute shows a loading dialog that cannot
 * be cancelled, and doInBackground scans the recordings directory and builds a TracksAdapter.
 * onPostExecute then installs that adapter on the RecyclerView and dismisses the dialog. The
 * ElementListener handed in becomes the adapter's callback for row taps.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.playbackplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

import java.io.File;
import java.util.ArrayList;

public class PlaybackPlayerLoader extends AsyncTask<Void, Void, Void> {

    private Context ctx;
    private TracksAdapter.ElementListener callback;
    private Dialog dialog;
    private TracksAdapter adapter;
    private RecyclerView mTracksList;


    /**
     * Returns the adapter given to the constructor until doInBackground replaces it with the newly
     * built one.
     */
    public TracksAdapter getAdapter() {
        return adapter;
    }

    public PlaybackPlayerLoader(Context ctx, TracksAdapter adapter, TracksAdapter.ElementListener callback, RecyclerView mTracksList) {
        this.ctx = ctx;
        this.callback = callback;
        this.adapter = adapter;
        this.mTracksList = mTracksList;
    }

    @Override
    protected void onPreExecute() {
        dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        adapter = new TracksAdapter(ctx, getTrackFiles(), callback);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        mTracksList.setAdapter(adapter);
        dialog.dismiss();
    }

    private ArrayList<File> getTrackFiles() {
        ArrayList<File> result = new ArrayList<>();
        // The directory lies under the app's private files directory. listFiles gives no fixed
        // order, so rows appear in whatever order the file system returns.
        File dir = new File(ctx.getFilesDir().getPath() + File.separator + Global.RECORD_FILE_DIRECTORY);
        File[] files = dir.listFiles();
        // listFiles() returns null when the directory does not exist yet
        if (files == null) {
            return result;
        }
        for (File f : files) {
            // Only paths ending in MIDI_NOTES_EXTENSION become rows; any other file in the
            // directory is skipped.
            if (f.getPath().endsWith(Global.MIDI_NOTES_EXTENSION)) {
                result.add(f);
            }
        }
        return result;
    }

}
