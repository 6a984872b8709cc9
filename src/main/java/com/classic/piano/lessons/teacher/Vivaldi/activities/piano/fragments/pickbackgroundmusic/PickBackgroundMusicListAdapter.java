/*
 * Adapter that shows one row per song path and reports play or edit taps on a row to an
 * ElementListener. Each row's label is derived from its path: the folder and extension are
 * dropped, then a matching prefix and a page-id suffix may be trimmed. Under a Polish locale each
 * row loads Polish button images.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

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

public class PickBackgroundMusicListAdapter extends RecyclerView.Adapter<PickBackgroundMusicListAdapter.ViewHolder>
{
    private Context ctx;
    private ElementListener callback;
    private ArrayList<String> songsList;
    /**
     * Declared as an inner, non-static class so it can read the adapter's ctx when loading images.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.entry_pick_background_music_song_namt_tv) TextView name;
        @Bind(R.id.entry_pick_background_music_play_ib) ImageButton playButton;
        @Bind(R.id.entry_pick_background_music_edit_ib) ImageButton editButton;

        public ViewHolder(View rowView)
        {
            super(rowView);
            ButterKnife.bind(this, rowView);
            // Only Polish-language locales replace the images; other locales keep the layout's own
            // drawables.
            if (Locale.getDefault().getLanguage().equals("pl"))
            {
                Picasso.with(ctx).load(R.drawable.menu_edit_selector_pl).placeholder(R.drawable.menu_edit_selector_pl).into(editButton);
                Picasso.with(ctx).load(R.drawable.menu_play_selector_pl).placeholder(R.drawable.menu_play_selector_pl).into(playButton);
            }
        }
    }

    public interface ElementListener
    {
        void onSongPickedToPlay(String originalFilePath);
        void onSongPickedToEdit(String originalFilePath);
    }

    public PickBackgroundMusicListAdapter(Context ctx, ElementListener listener, ArrayList<String> songsList)
    {
        this.ctx = ctx;
        callback = listener;
        this.songsList = songsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_pick_background_music, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        final String songFullPath = songsList.get(position);
        // The folder and extension are stripped, so "F/song.mid" gives "song".
        final String song = songFullPath.substring(songFullPath.lastIndexOf(File.separator) + 1, songFullPath.lastIndexOf("."));
        // When the name matches the prefix pattern, only the text between the first and second
        // dash is shown; for example, "a-b" shows "b", and "a-b-c" also shows "b".
        if(song.matches(Global.BACKGROUND_PREFIX_REG_EXP)) viewHolder.name.setText(song.split("-")[1]);
        else viewHolder.name.setText(song);

        int pageIdIndex = song.lastIndexOf(Global.PAGEID_EXTENSION);
        // A page-id marker after the first character cuts the label before its last occurrence.
        // This is computed from the full name, so it replaces any prefix trimming done above.
        if(pageIdIndex > 0 ) viewHolder.name.setText(song.substring(0, song.lastIndexOf(Global.PAGEID_EXTENSION)));

        // Listeners are set on every bind, so a recycled row reports the path of the song it now
        // shows.
        viewHolder.playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v) { callback.onSongPickedToPlay(songFullPath); }
        });

        viewHolder.editButton.setOnClickListener (new View.OnClickListener()
        {
            @Override public void onClick(View v) { callback.onSongPickedToEdit(songFullPath); }
        });
    }

    @Override public int getItemCount()
    {
        // With a null list the adapter shows no rows instead of failing.
        return (songsList != null)?songsList.size():0;
    }
}
