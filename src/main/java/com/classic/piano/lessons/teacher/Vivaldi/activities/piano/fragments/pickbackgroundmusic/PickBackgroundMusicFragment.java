/*
 * Lists MIDI songs the user can pick as background music, and turns a pick into a processed file
 * that is handed to the host activity. When the view is created, a background task indexes song
 * paths from four asset folders and a downloads directory, then fills the RecyclerView with an
 * adapter. Picking a song to play reuses a processed copy in the background music directory if one
 * exists. Otherwise generateSong rewrites the source with MidiEditor, dropping any tracks chosen
 * in the edit dialog, and then notifies the Listener. The host must implement Listener, which
 * onAttach checks, and must be a PianoActivity. Injection in onCreate has to run before
 * onCreateView, which uses the injected fields.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.DaggerPickBackgroundMusicFragmentComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.PickBackgroundMusicFragmentComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.PickBackgroundMusicFragmentModule;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.MidiEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class PickBackgroundMusicFragment extends Fragment implements PickBackgroundMusicListAdapter.ElementListener, EditBackgroundMusicDialogFragment.EditSongListener
{
    @Inject    Context ctx;

    @Bind(R.id.pick_background_music_fragment_cash_ballance_tv) TextView       mCashBalanceTV;
    @Bind(R.id.pick_background_music_fragment_list_rv)          RecyclerView   mSongsList;
    @Bind(R.id.toolbar_pick_instrument_btn)                     ImageButton    mPickInstrumentBtn;
    @Bind(R.id.toolbar_pick_song_btn)                           ImageButton    mPickSongBtn;
    @Bind(R.id.toolbar_background_music_btn)                    ImageButton    backgroundMusic;
    @Bind(R.id.toolbar_menu_btn)                                ImageButton    mMenuBtn;

    PickBackgroundMusicListAdapter adapter;
    private EditBackgroundMusicDialogFragment editDialog;
    private PickBackgroundMusicFragmentComponent component;
    /**
     * Null until prepareList first runs. The list is kept on the fragment instance, so a recreated
     * view can skip re-indexing when no file has changed.
     */
    private ArrayList<String> files;

    /**
     * Contract the host activity must implement; it receives the processed background music file,
     * not the original path.
     */
    public interface Listener
    {
        void onBackgroundMusicPicked(File file);
    }

    Listener callback;
    /**
     * Each toolbar handler asks the host to switch screens by an integer code; the cast throws
     * ClassCastException if the host is not a PianoActivity.
     */
    @OnClick(R.id.toolbar_menu_btn)   public void backToMenu()       { getActivity().onBackPressed(); }
    @OnClick(R.id.toolbar_pick_song_btn)   public void openPickSongFragment(){ ((PianoActivity)getActivity()).switchFragment(1003);  }
    @OnClick (R.id.toolbar_pick_instrument_btn)    public void onPickInstrumentButtonClick()       { ((PianoActivity)getActivity()).switchFragment(1002);  }
    @OnClick(R.id.toolbar_playback_btn)   public void openPlaybackFragment(){ ((PianoActivity)getActivity()).switchFragment(1001);  }

    /**
     * This injected listener, not necessarily this fragment, is handed to the adapter, so row taps
     * reach whatever object the injection binds.
     */
    @Inject PickBackgroundMusicListAdapter.ElementListener callbackPickBackgroundMusic;
    @Inject Dialog progressDialog;

    @Override
    public void onAttach(Context ctx)
    {
        super.onAttach(ctx);
        // A host that does not implement Listener fails here at attach time, with
        // Global.NO_LISTENER appended to the host's description.
        try{ callback =(Listener) ctx;}
        catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads ctx, progressDialog and
        // callbackPickBackgroundMusic.
        initializeInjections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pick_background_music,container,false);
        // Binding must come before any use of the view fields below; they are null until then.
        ButterKnife.bind(this, view);
        backgroundMusic.setAlpha(0.3f);
        ((PianoActivity) getActivity()).setupToolbar(mPickSongBtn,mMenuBtn,mPickInstrumentBtn,backgroundMusic);
        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        // Indexing runs off the main thread; the adapter is built in onPostExecute, which runs
        // back on the main thread, so the RecyclerView is only touched there.
        new AsyncTask<Void, Boolean, Boolean>()
        {
            @Override protected void onPreExecute()
            {
                progressDialog.show();
                super.onPreExecute();
            }
            @Override protected Boolean doInBackground(Void... params)
            {
                prepareList();
                // The result is unused; onPostExecute builds the adapter from the files field that
                // prepareList filled.
                return null;
            }
            @Override protected void onPostExecute(Boolean aBoolean)
            {
                try
                {
                    // If prepareList failed partway, files holds whatever entries were added
                    // before the failure. Any exception in this block is logged and swallowed.
                    adapter = new PickBackgroundMusicListAdapter(ctx, callbackPickBackgroundMusic, files);
                    mSongsList.setAdapter(adapter);
                    progressDialog.dismiss();
                    ((PianoActivity) getActivity()).buttonClicked = false;
                }
                catch(Exception e) {Log.e("Error", e.toString());}
                super.onPostExecute(aBoolean);
            }
        }.execute();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickBackgroundMusic Fragment");
        // The balance text is refreshed on every resume, so changes made on other screens show up
        // on return.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }
    @Override public void onPause(){ super.onPause(); }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields after the view is destroyed; the files list and the adapter
        // field remain.
        ButterKnife.unbind(this);
    }

    private void initializeInjections()
    {
        // Both modules are given this fragment, and inject then fills the @Inject fields through
        // the members injector.
        component = DaggerPickBackgroundMusicFragmentComponent.builder().fragmentsModule(new FragmentsModule(this))
                .pickBackgroundMusicFragmentModule(new PickBackgroundMusicFragmentModule(this)).build();
        component.inject(this);
    }

    /**
     * Rebuilds files only when the session reports a file change newer than the last indexing, or
     * when nothing was indexed in this instance yet.
     */
    private void prepareList()
    {
        Session session = Session.getInstance(ctx);

        // Re-index only when files changed since the last indexing or nothing was indexed yet
        if(session.getLastFileChangeDate() > session.getLastBackgroundsIndexingDate() || files == null)
        {
            files = new ArrayList<>();
            try
            {
                // For each difficulty folder, in the order very easy, easy, normal, hard, an asset
                // name is kept if it contains the MIDI extension anywhere. A kept name is stored
                // as folder, separator, name; for example, asset "x" plus the extension in folder
                // F becomes "F/x" plus the extension.
                String[] list = ctx.getAssets().list(Global.SONGS_VERYEASY_ASSETS);
                for(String fileName : list) { if(fileName.contains(Global.MIDI_NOTES_EXTENSION)) files.add(Global.SONGS_VERYEASY_ASSETS + File.separator + fileName); }

                list = ctx.getAssets().list( Global.SONGS_EASY_ASSETS);
                for(String fileName : list) { if(fileName.contains(Global.MIDI_NOTES_EXTENSION)) files.add(Global.SONGS_EASY_ASSETS + File.separator + fileName); }

                list = ctx.getAssets().list( Global.SONGS_NORMAL_ASSETS);
                for(String fileName : list) { if(fileName.contains(Global.MIDI_NOTES_EXTENSION)) files.add(Global.SONGS_NORMAL_ASSETS + File.separator + fileName); }

                list = ctx.getAssets().list( Global.SONGS_HARD_ASSETS);
                for(String fileName : list) { if(fileName.contains(Global.MIDI_NOTES_EXTENSION)) files.add(Global.SONGS_HARD_ASSETS + File.separator + fileName); }

                // Downloaded files are stored by absolute path. If the directory does not exist,
                // listFiles returns null, the loop throws, and the catch keeps the asset entries
                // but skips the timestamp update.
                File[] downloadedFiles = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
                for(File file : downloadedFiles) { if(file.getName().contains(Global.MIDI_NOTES_EXTENSION)) files.add(file.getAbsolutePath()); }

                // The indexing time is recorded only after every folder was read, so a failed pass
                // is retried next time.
                session.setLastBackgroundsIndexingDate(System.currentTimeMillis());
            }
            catch(Exception e) { e.printStackTrace();}
        }
    }

    /**
     * True from the start of a generateSong task until its onPostExecute; read through
     * isProcessing().
     */
    boolean isProcessing;
    @Override public void onSongPickedToPlay(String originalFilePath)
    {
        // An existing processed copy is handed over directly; otherwise the full song is generated
        // with no tracks removed.
        if(isSongGenerated(originalFilePath))
        {
            callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));
        }
        else
        {
            generateSong(originalFilePath, null, true);
        }
    }
    @Override public void onSongPickedToEdit(String originalFilePath)
    {
        // ctx is cast to PianoActivity to reach its fragment manager, so the injected Context must
        // be that activity.
        editDialog = EditBackgroundMusicDialogFragment.newInstance(ctx, this, originalFilePath);
        editDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.EDIT_TAG);
    }
    @Override public void onEditCompleted(String originalFilePath, ArrayList<Integer> deactivatedTracksIds)
    {
        // Always regenerates, overwriting any earlier processed copy with the selected tracks
        // removed.
        generateSong(originalFilePath, deactivatedTracksIds, true);
    }
    /**
     * Safe to call when no dialog was opened; it dismisses only a dialog that is showing.
     */
    public void dismissDialog() { if (editDialog != null && editDialog.isVisible()) editDialog.dismiss(); }
    private boolean isSongGenerated(String originalFilePath)
    {
        // The name keeps its leading separator and drops the extension, so "dir/song.mid" gives
        // "/song". The path needs a separator and a dot after it, or substring throws.
        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
        File file = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
        return file.exists();
    }
    /**
     * Builds the same path as isSongGenerated and generateSong; all three must stay in sync or a
     * generated file will not be found.
     */
    private File getSongsFile(String originalFilePath)
    {
        String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
        return new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
    }
    /**
     * Both callers pass shouldPlayImmediately as true.
     */
    private void generateSong(final String originalFilePath, final ArrayList<Integer> deactivatedTracksIds, final boolean shouldPlayImmediately)
    {
        // File work runs on a background thread; the dialog and the Listener call happen on the
        // main thread in onPreExecute and onPostExecute.
        new AsyncTask<Void, Boolean, Boolean>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                isProcessing = true;
                progressDialog.show();
            }
            @Override protected Boolean doInBackground(Void... params)
            {
                try
                {
                    MidiEditor midiEditor = new MidiEditor(ctx, originalFilePath);
                    // A null list means no track is removed and the file is rewritten whole.
                    if(deactivatedTracksIds != null)
                    {
                        // Remove from the highest id down so lower track indexes stay valid
                        Collections.sort(deactivatedTracksIds);
                        // Sorting changes the caller's list in place.
                        for(int i = deactivatedTracksIds.size() - 1; i > -1; i--) { midiEditor.removeTrack(deactivatedTracksIds.get(i)); }
                    }

                    String filename = originalFilePath.substring(originalFilePath.lastIndexOf(File.separator), originalFilePath.lastIndexOf("."));
                    File output = new File(ctx.getFilesDir().getPath() + File.separator + Global.BACKGROUND_MUSIC_DIRECTORY + filename + Global.MIDI_NOTES_EXTENSION);
                    // Any exception, from loading, removing a track or writing, is printed and
                    // turned into false by the return below.
                    return midiEditor.writeToFile(output);
                }
                catch (Exception e) { e.printStackTrace(); }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean isCompleted)
            {
                super.onPostExecute(isCompleted);
                isProcessing = false;
                try{ progressDialog.dismiss();} catch (NullPointerException e) {}
                // On failure the user stays on the list with no callback; on success the Listener
                // gets the same file that isSongGenerated checks.
                if(isCompleted && shouldPlayImmediately) callback.onBackgroundMusicPicked(getSongsFile(originalFilePath));
            }
        }.execute();
    }

    public boolean isProcessing() { return isProcessing; }
}
