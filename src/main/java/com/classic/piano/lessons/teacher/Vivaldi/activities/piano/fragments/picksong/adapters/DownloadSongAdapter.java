/*
 * Lists songs that can be downloaded, one row per ExternalSong, each showing the title and a
 * download button. Clicking the button passes the song's page id and title to the
 * DownloadListener; the adapter does no downloading itself. Holders swap in a Polish button image
 * when the default locale's language is Polish.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.ExternalSong;
import com.classic.piano.lessons.teacher.Vivaldi.views.TitleTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class DownloadSongAdapter extends RecyclerView.Adapter<DownloadSongAdapter.ViewHolder> {


    private Context ctx;
    private ArrayList<ExternalSong> songsList;
    private DownloadListener callback;


    public DownloadSongAdapter(Context ctx, ArrayList<ExternalSong> songsList, DownloadListener callback) {
        this.ctx = ctx;
        this.songsList = songsList;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_download_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener is set again on every bind, replacing the one left from the holder's
        // previous row. It reads the song at click time from the position captured here.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ExternalSong song = songsList.get(position);
                callback.onDownloadClicked(song.getPageId(), song.getTitle());
            }
        });

        holder.songNameTv.setText(songsList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return songsList != null ? songsList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.entry_download_btn)
        ImageButton downloadButton;

        @Bind(R.id.entry_download_song_name_tv)
        TitleTextView songNameTv;


        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
            // This runs once per holder at creation, not on each bind, and uses the adapter's
            // context. Picasso loads the drawable into the button and uses the same drawable as
            // the placeholder.
            if (Locale.getDefault().getLanguage().equals("pl")) {
                Picasso.with(ctx).load(R.drawable.menu_download_selector_pl).placeholder(R.drawable.menu_download_selector_pl).into(downloadButton);
            }
        }
    }

    public interface DownloadListener {
        void onDownloadClicked(int pageId, String title);
    }
}
