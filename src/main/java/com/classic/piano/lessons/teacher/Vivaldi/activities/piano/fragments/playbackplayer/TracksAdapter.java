/*
 * Turns a list of recording files into rows, each showing the file name without its extension plus
 * a play and a delete button. Taps are not handled here; they are passed with the row's file to an
 * ElementListener. The play tap also passes the row's button, so the listener can swap its image.
 * The adapter only reads the list it was given, so showing a changed list takes a new adapter.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.playbackplayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class TracksAdapter extends RecyclerView.Adapter<TracksAdapter.ViewHolder> {

    Context ctx;
    ArrayList<File> files;
    Boolean reset = false;
    ElementListener callback;

    public interface ElementListener {
        void onSongPickedToPlay(File file, ImageButton button);

        void onSongPickedToDelete(File file, String name);
    }

    public TracksAdapter(Context ctx, ArrayList<File> files, ElementListener listener) {
        this.ctx = ctx;
        this.files = files;
        callback = listener;
    }

    /**
     * Ids are the row positions, so an id follows the position, not the file.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public TracksAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.entry_playback_player, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final String name = files.get(position).getName();
        // String.replace removes every occurrence of the extension text, not just the trailing
        // one. The result is what is shown and what is passed to the delete callback.
        final String song = name.replace(Global.MIDI_NOTES_EXTENSION, "");
        viewHolder.name.setText(song);

        viewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resetPlayImages();

                // position was captured when the row was bound, so the file passed on is whatever
                // sits at that index in the list when the tap happens.
                callback.onSongPickedToPlay(files.get(position), viewHolder.playButton);
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown name, without its extension, is passed along with the file so the
                // listener has a name to display.
                callback.onSongPickedToDelete(files.get(position), song);
            }
        });
    }

    private void resetPlayImages() {
        reset = true;
    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * An inner, non-static class, so its constructor can use the adapter's ctx for Picasso.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_playback_player_song_name_tv)
        TextView name;
        @Bind(R.id.entry_playback_player_play_btn)
        ImageButton playButton;

        @Bind(R.id.entry_playback_player_delete_btn)
        ImageButton deleteButton;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);

            // For language "pl" the play and delete buttons are loaded with their _pl drawables.
            // Otherwise they keep the images from the inflated layout.
            if (Locale.getDefault().getLanguage().equals("pl")) {
                Picasso.with(ctx).load(R.drawable.menu_play_selector_pl)
                        .placeholder(R.drawable.menu_play_selector_pl).into(playButton);
                Picasso.with(ctx).load(R.drawable.menu_delete_selector_pl)
                        .placeholder(R.drawable.menu_delete_selector_pl).into(deleteButton);
            }
        }
    }
}
