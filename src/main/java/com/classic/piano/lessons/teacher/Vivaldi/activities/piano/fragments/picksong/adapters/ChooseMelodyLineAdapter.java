/*
 * Shows melody tracks as buttons and keeps one marked as chosen, reporting it to a
 * ChooseMelodyListener. The chosen id starts from the value that Session holds for the song and
 * changes when a row is tapped. Each bind dims rows whose id differs and calls onTrackChosen for
 * the matching row, so the listener hears the choice again whenever that row is rebound. A track
 * pair gives the label as first and the id as second.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.TracksSort;

import java.util.ArrayList;

public class ChooseMelodyLineAdapter extends RecyclerView.Adapter<ChooseMelodyLineAdapter.ViewHolder> {

    ChooseMelodyListener callback;
    ArrayList<TracksSort> tracks;
    Context ctx;
    int songId;
    /**
     * Id of the track shown at full opacity. It is compared with getTrack().second of each row.
     */
    int currentId;

    public ChooseMelodyLineAdapter(ChooseMelodyListener callback, ArrayList<TracksSort> tracks, Context ctx, int songId) {
        this.callback = callback;
        this.tracks = tracks;
        this.ctx = ctx;
        this.songId = songId;
        this.currentId = Session.getInstance(ctx).getCurrentMelodyLine(songId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_edit_background_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (tracks.get(position).getTrack().second != currentId) {
            holder.name.setAlpha(0.5f);
        } else {
            callback.onTrackChosen(tracks.get(position).getTrack().second);
            holder.name.setAlpha(1.0f);
        }

        // This runs after the check above, so with currentId at zero or less the first row is lit
        // and reported even though its id does not match. For example, with currentId 0 and a
        // first track of id 5, the row shows at 1.0 alpha and 5 is reported.
        if (currentId <= 0 && position == 0) {
            holder.name.setAlpha(1.0f);
            callback.onTrackChosen(tracks.get(position).getTrack().second);
        }


        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. notifyDataSetChanged rebinds
                // every row, so only the newly chosen id stays at full opacity.
                currentId = tracks.get(position).getTrack().second;
                callback.onTrackChosen(currentId);
                notifyDataSetChanged();
            }
        });

        holder.name.setText(tracks.get(position).getTrack().first);
    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        return tracks != null ? tracks.size() : 0;
    }


    public interface ChooseMelodyListener {
        void onTrackChosen(int id);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.entry_edit_background_music_btn)
        Button name;


        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }
}
