/*
 * Shows song files as rows, each with a title, learn, play and listen buttons, a favourite star,
 * and buy, delete and report buttons whose visibility depends on the path and the list type. Each
 * bind derives the title from the path. Paths under the modes root are parsed into id and details
 * before a hyphen and the title after it, and ownership of that id decides the buy button. Other
 * paths lose any page-id suffix. Clicks go to the ElementListener, and mode clicks also store the
 * path in Global.ERROR_INFO. Favourites are full paths kept as a string set in the "favourites"
 * preferences.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.ListType;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.SongsOwned;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PickSongListAdapter extends RecyclerView.Adapter<PickSongListAdapter.ViewHolder> {


    private ElementListener callback;
    private Context ctx;
    private SongsOwned songChecker;
    /**
     * The "favourites" preferences hold the favourite paths under the key "favourites" and their
     * count under "size".
     */
    private SharedPreferences sharedPreferences;
    private ArrayList<String> songsList;
    /**
     * This type is passed to every mode and delete callback. EXAMPLE also forces the delete and
     * report buttons to show.
     */
    private ListType type;


    /**
     * SongsOwned and the preferences are obtained once here and reused for every bind.
     */
    public PickSongListAdapter(Context ctx, ElementListener callback, ArrayList<String> songsList, ListType type) {
        this.ctx = ctx;
        this.callback = callback;
        songChecker = new SongsOwned(ctx);
        sharedPreferences = ctx.getSharedPreferences("favourites", Context.MODE_PRIVATE);
        this.songsList = songsList;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_pick_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String fullSongPath = songsList.get(position);
        // This takes the text after the last separator up to the last dot. For example,
        // "/x/12_a-Song.mid" gives "12_a-Song". The path must have a dot after its last separator,
        // or substring throws.
        String songName = fullSongPath.substring(fullSongPath.lastIndexOf(File.separator) + 1, fullSongPath.lastIndexOf("."));
        String[] song = null;

        // Favourites are matched by the full path, not the title. The star is set on every bind,
        // so recycled rows show the right state.
        if (isFavourite(songsList.get(position))) {
            Picasso.with(ctx).load(R.drawable.star_active).placeholder(R.drawable.star_active).into(holder.favouritesButton);
        } else {
            Picasso.with(ctx).load(R.drawable.star_not_active).placeholder(R.drawable.star_not_active).into(holder.favouritesButton);
        }

        // Hidden first, so a recycled holder does not keep them from a download or example row.
        holder.deleteButton.setVisibility(View.GONE);
        holder.errorButton.setVisibility(View.GONE);
        // Delete shows for any path outside the modes root and for every EXAMPLE row, so a
        // modes-root song gets it only in an EXAMPLE list.
        if (!fullSongPath.contains(Global.MODES_SONGS_ROOT)) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        if (type == ListType.EXAMPLE) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        if (fullSongPath.contains(Global.DOWNLOAD_MIDI_DIRECTORY) || type == ListType.EXAMPLE) {
            holder.errorButton.setVisibility(View.VISIBLE);
        }


        // Continuing "12_a-Song", the split on "-" gives ["12_a", "Song"], and the split on "_"
        // gives the id "12" and the title "Song". A name without a hyphen makes song[1] throw.
        if (fullSongPath.contains(Global.MODES_SONGS_ROOT)) {
            song = songName.split("-");
            String[] songDetails = song[0].split("_");
            songName = song[1];
            String id = songDetails[0];

            // Both branches set visibility, which resets a recycled holder. Only an id that
            // SongsOwned does not report as available gets a buy button, and its click passes the
            // title and the part before the hyphen.
            if (songChecker.isSongAvailable(id)) {
                holder.buyButton.setVisibility(View.GONE);
            } else {
                holder.buyButton.setVisibility(View.VISIBLE);
                // The listener needs a final copy because song is assigned twice in this method.
                final String[] finalSong = song;
                holder.buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.onSongBuy(finalSong[1], finalSong[0]);
                    }
                });
            }
            holder.name.setText(song[1]);
        } else {

            // Adding "" lets contains take the marker as a string. The name is cut just before the
            // last marker, dropping the page id that the report click reads.
            if (songName.contains(Global.PAGEID_EXTENSION + "")) {
                songName = songName.substring(0, songName.lastIndexOf(Global.PAGEID_EXTENSION));
            }
            holder.name.setText(songName);
            holder.buyButton.setVisibility(View.GONE);
        }


        // The listener is called first, then the path is stored in ERROR_INFO paired with false.
        // The play and listen buttons below do the same.
        holder.learnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onLearnSongPick(fullSongPath, type);
                Global.ERROR_INFO = new Pair<>(false, fullSongPath);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPlaySongPick(fullSongPath, type);
                Global.ERROR_INFO = new Pair<>(false, fullSongPath);
            }
        });

        holder.listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onListenSongPick(fullSongPath, type);
                Global.ERROR_INFO = new Pair<>(false, fullSongPath);
            }
        });

        // songName is reassigned above, so the delete listener needs a final copy. It holds the
        // trimmed title, not the file name.
        final String trimmedName = songName;

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSongDelete(trimmedName, fullSongPath, type);
            }
        });

        holder.errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String substr = "";
                // The page id is the text after the last marker, up to the next '.'. Using index +
                // 1 skips a one-character marker. A path without the marker has no id to report.
                int index = songsList.get(position).lastIndexOf(Global.PAGEID_EXTENSION);
                if (index > 0) {
                    substr = songsList.get(position).substring(index + 1);
                    // The text between the marker and the last dot must be a whole number, or
                    // parseInt throws NumberFormatException.
                    String pageId = substr.substring(0, substr.lastIndexOf('.'));
                    callback.onErrorClicked(Integer.parseInt(pageId));
                }
            }
        });

        // The stored set is toggled first, and the star is then redrawn from it. apply updates the
        // in-memory preferences at once, so isFavourite already sees the change.
        holder.favouritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavourite(songsList.get(position));
                if (isFavourite(songsList.get(position))) {
                    Picasso.with(ctx).load(R.drawable.star_active).placeholder(R.drawable.star_active).into(holder.favouritesButton);
                } else {
                    Picasso.with(ctx).load(R.drawable.star_not_active).placeholder(R.drawable.star_not_active).into(holder.favouritesButton);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A set that was never stored means nothing is a favourite.
     */
    private boolean isFavourite(String path) {
        Set<String> pathList = sharedPreferences.getStringSet("favourites", null);
        return pathList != null && pathList.contains(path);
    }


    /**
     * The path is added if absent and removed if present. With no stored set yet, a new one
     * holding just this path is created.
     */
    public void toggleFavourite(String path) {
        Set<String> pathList = sharedPreferences.getStringSet("favourites", null);
        if (pathList != null) {
            // A copy: the set that preferences return must not be changed in place.
            pathList = new HashSet<>(pathList);
            if (pathList.contains(path)) {
                pathList.remove(path);
            } else {
                pathList.add(path);
            }
        } else {
            pathList = new HashSet<>();
            pathList.add(path);
        }

        // The set is written together with its size under "size". apply saves to memory now and to
        // disk in the background.
        sharedPreferences.edit().putStringSet("favourites", pathList).putInt("size", pathList.size()).apply();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return songsList != null ? songsList.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.entry_pick_song_song_name_tv)
        TextView name;


        @Bind(R.id.entry_pick_song_buy_ib)
        ImageButton buyButton;


        @Bind(R.id.entry_pick_song_learn_mode_ib)
        ImageButton learnButton;


        @Bind(R.id.entry_pick_song_play_mode_ib)
        ImageButton playButton;


        @Bind(R.id.entry_pick_song_listen_mode_ib)
        ImageButton listenButton;


        @Bind(R.id.entry_pick_song_favourites_iv)
        ImageButton favouritesButton;


        @Bind(R.id.entry_pick_song_delete_ib)
        ImageButton deleteButton;


        @Bind(R.id.entry_pick_song_error_btn)
        ImageButton errorButton;

        /**
         * In a Polish default locale, five button images are swapped once at creation. The buy and
         * favourite buttons keep their images, and the star is set on each bind.
         */
        public ViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
            if (Locale.getDefault().getLanguage().equals("pl")) {
                Picasso.with(ctx).load(R.drawable.menu_learn_selector_pl).placeholder(R.drawable.menu_learn_selector_pl).into(learnButton);
                Picasso.with(ctx).load(R.drawable.menu_play_selector_pl).placeholder(R.drawable.menu_play_selector_pl).into(playButton);
                Picasso.with(ctx).load(R.drawable.menu_listen_selector_pl).placeholder(R.drawable.menu_listen_selector_pl).into(listenButton);
                Picasso.with(ctx).load(R.drawable.menu_delete_selector_pl).placeholder(R.drawable.menu_delete_selector_pl).into(deleteButton);
                Picasso.with(ctx).load(R.drawable.menu_report_selector_pl).placeholder(R.drawable.menu_report_selector_pl).into(errorButton);
            }
        }
    }


    /**
     * Receives row actions. Each mode and delete callback gets the full path and the list type.
     * onSongBuy gets the title and the id-and-details part. onSongDelete also gets the trimmed
     * title. onErrorClicked gets the parsed page id.
     */
    public interface ElementListener {

        void onLearnSongPick(String path, ListType type);

        void onPlaySongPick(String path, ListType type);

        void onListenSongPick(String path, ListType type);

        void onSongBuy(String songName, String songData);

        void onSongDelete(String songName, String songPath, ListType type);

        void onErrorClicked(int pageId);
    }
}
