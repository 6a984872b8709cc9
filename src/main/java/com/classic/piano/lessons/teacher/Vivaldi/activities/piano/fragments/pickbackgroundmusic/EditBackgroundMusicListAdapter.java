/*
 * Lists a MIDI file's tracks as tappable buttons, one row per name and track id pair. The adapter
 * only reads disabledTracks, which it shares with its listener, to dim disabled rows to 0.3
 * opacity. Taps go to the listener with the track id and the tapped view, and the listener does
 * the toggling.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.views.TextButton;

import java.util.ArrayList;

public class EditBackgroundMusicListAdapter extends RecyclerView.Adapter<EditBackgroundMusicListAdapter.ViewHolder> {

    private ArrayList<Integer> disabledTracks;
    private ArrayList<Pair<String, Integer>> tracks;
    private ElementListener callback;

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_edit_background_music_btn)
        TextButton name;

        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }

    }

    /**
     * Receives the tapped row's track id and its view, so the listener can change the view's look
     * directly.
     */
    public interface ElementListener {
        public void onTrackToggled(int trackId, View v);
    }

    public EditBackgroundMusicListAdapter(ElementListener listener, ArrayList<Pair<String, Integer>> tracks, ArrayList<Integer> disabledTracks) {
        callback = listener;
        this.tracks = tracks;
        this.disabledTracks = disabledTracks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.entry_edit_background_music, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int pos) {
        // A new listener is set on each bind; pos is captured, so the id reported is the one at
        // the row's position when it was bound.
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onTrackToggled(tracks.get(pos).second, view);
            }
        });
        viewHolder.name.setText(tracks.get(pos).first);
        // Alpha is set in both branches because holders are reused; without that, a recycled row
        // could keep another track's dimmed state.
        if (!disabledTracks.contains(tracks.get(pos).second)) {
            viewHolder.name.setAlpha(1f);
        } else {
            viewHolder.name.setAlpha(0.3f);
        }
    }

    @Override
    public int getItemCount() {
        return tracks != null ? tracks.size() : 0;
    }

}
