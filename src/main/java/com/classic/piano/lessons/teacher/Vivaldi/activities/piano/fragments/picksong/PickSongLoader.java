/*
 * Builds a song list off the main thread and installs it in a RecyclerView. onPreExecute shows a
 * loading dialog that cannot be cancelled. doInBackground fills filesList from assets, cached in
 * AssetsFilesIndex, for LEVEL_MODE and EXAMPLE, or from a folder under the app's files directory
 * otherwise; a null path loads the favourites stored in SharedPreferences instead. onPostExecute,
 * back on the main thread, wraps the result in a new PickSongListAdapter, removes the stale
 * favourites that were found, shows the optional button and dismisses the dialog.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters.PickSongListAdapter;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PickSongLoader
        extends AsyncTask<Void, Void, Void> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is null before the task
     * starts.
     */
    private Dialog dialog;

    private PickSongListAdapter.ElementListener callback;

    /**
     * The adapter given to the constructor is replaced in onPostExecute, so getAdapter returns the
     * new one only after the task finishes.
     */
    private PickSongListAdapter adapter;

    private ArrayList<String> filesList;

    /**
     * Filled by getFavouriteList in the background and read in onPostExecute, which AsyncTask runs
     * after doInBackground returns.
     */
    private ArrayList<String> pathToDelete;

    public PickSongListAdapter getAdapter() {
        return adapter;
    }

    private String path;

    private RecyclerView mSongsList;

    private Context ctx;

    private ImageButton button;

    private ListType type;

    public PickSongLoader
            (
                    final Context ctx,
                    final String path,
                    final PickSongListAdapter.ElementListener callback,
                    final PickSongListAdapter adapter,
                    final RecyclerView mSongsList,
                    final ListType type,
                    final ImageButton button
            ) {
        this.ctx = ctx;
        this.path = path;
        this.mSongsList = mSongsList;
        this.callback = callback;
        this.adapter = adapter;
        this.type = type;
        this.button = button;

        filesList = new ArrayList<>();
        pathToDelete = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);

        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_loading);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {

        // A null path means favourites. getFavouriteList may return null, and then the adapter
        // receives a null list.
        if (path != null)
        {
            addDirectoriesItemsToList();
        }
        else
        {
            filesList = getFavouriteList();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        adapter = new PickSongListAdapter(ctx, callback, filesList, type);

        mSongsList.setAdapter(adapter);

        // Each name is removed by its own read and write of the favourites preferences.
        if (pathToDelete.size() != 0) {
            for (final String name : pathToDelete) {
                removeFromFavouriteList(name);
            }
        }

        // The button is optional and is revealed only once the list has loaded.
        if (button != null) {
            button
                    .setVisibility(View.VISIBLE);
        }

        dialog.dismiss();
    }

    private void addDirectoriesItemsToList() {
        try
        {

            if
                    (
                    type == ListType.LEVEL_MODE ||
                            type == ListType.EXAMPLE
                    )
            {

                // On a cache hit the cached entries are copied into filesList, so the cache itself
                // is not modified here.
                if(AssetsFilesIndex.containsList(path))
                {
                    filesList.addAll(
                            AssetsFilesIndex.getList(path));
                }
                else
                {
                    // AssetManager.list returns bare names, so each one is prefixed with the
                    // folder; for path "songs" and item "a.mid" the entry becomes "songs/a.mid".
                    final String[] items = ctx.getAssets
                            (
                                    )
                            .list
                                    (
                                            path
                                    );

                    for (final String item : items)
                    {
                        filesList.add
                                (
                                        path + File.separator + item
                                );
                    }

                    // filesList holds only this folder's entries at this point, and putList stores
                    // a copy of them, so later loaders with the same path skip the asset listing.
                    AssetsFilesIndex.putList
                            (
                                    path,
                                    filesList
                            );

                }
            }
            else
            {
                // listFiles returns null for a missing folder; the loop then throws and the catch
                // below leaves filesList empty.
                for
                (
                    final File file :
                            new File
                                    (
                                            ctx.getFilesDir().getPath() + File.separator + path
                                    )
                                    .listFiles()
                )
                {
                    filesList.add
                            (
                                    file.getAbsolutePath()
                            );
                }
            }
        }

        catch
                (final Exception e
                )
        {
            // Any failure is only printed, so the list keeps whatever entries were added before
            // the error.
            e.printStackTrace();
        }

    }

    /**
     * Returns null when no favourites set is stored. An entry is kept if it contains
     * Global.MODES_SONGS_ROOT, whether or not such a file exists, or if a file at that path
     * exists; every other entry is queued in pathToDelete.
     */
    public ArrayList<String> getFavouriteList()
    {
        final SharedPreferences preferences =
                ctx
                        .getSharedPreferences
                                (
                                        "favourites",
                                        Context.MODE_PRIVATE
                                );

        Set<String> pathList =
                preferences
                        .getStringSet
                                (
                                        "favourites",
                                        null
                                );

        ArrayList<String> list;

        if (pathList != null)
        {
            list = new ArrayList<>();
            for (final String favourite : pathList) {
                if (!favourite.contains(Global.MODES_SONGS_ROOT) && !new File(favourite).exists()) {
                    pathToDelete
                            .add(
                                    favourite
                            );
                } else {
                    list
                            .add
                                    (
                                            favourite
                                    );
                }
            }
        } else {
            list = null;
        }

        return list;
    }

    /**
     * Expects the favourites set to exist, because copying a null set throws; onPostExecute only
     * calls this for names read from that set.
     */
    public void removeFromFavouriteList
            (
                    final String name
            ) {

        final SharedPreferences preferences = ctx
                .getSharedPreferences
                        (
                                "favourites",
                                Context.MODE_PRIVATE
                        );

        // A copy: the set that preferences return must not be changed in place.
        final Set<String> pathList = new HashSet<>(preferences
                .getStringSet
                        (
                                "favourites",
                                null
                        ));

        // Removing a name that is not in the set leaves the set unchanged.
        pathList.remove
                (
                        name
                );

        // The count under "size" is written together with the set so the two stay in step; apply
        // saves asynchronously.
        preferences
                .edit()
                .putStringSet
                        (
                                "favourites",
                                pathList
                        )
                .putInt
                        (
                                "size",
                                pathList.size()
                        )
                .apply();
    }
}
