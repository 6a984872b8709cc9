/*
 * Lets the user switch individual tracks of a MIDI file on or off before it is used as background
 * music. newInstance stores the context, listener and file path and starts with no disabled
 * tracks. onCreateView loads the file into a MidiEditor, builds rows named by instrument and
 * registers the dialog with PianoActivity. Row taps toggle track ids in disabledTracks, a list
 * shared with the adapter, and Done passes the path plus that list to the listener.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickbackgroundmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.MidiEditor;

import java.util.ArrayList;

public class EditBackgroundMusicDialogFragment extends DialogFragment implements EditBackgroundMusicListAdapter.ElementListener {

    private String originalFilePath;
    private MidiEditor mMidiEditor;
    private ArrayList<Pair<String, Integer>> tracks;
    private EditSongListener callback;
    /**
     * The same list instance is given to the adapter, so toggles made here are what the adapter
     * reads when it rebinds rows.
     */
    private ArrayList<Integer> disabledTracks;
    private Context ctx;

    @Bind(R.id.edit_background_music_dialog_tracks_rv)
    RecyclerView mRV;

    /**
     * STYLE_NO_FRAME with theme 0 removes the dialog frame and keeps the default theme.
     * disabledTracks starts empty, so every track begins enabled.
     */
    public static EditBackgroundMusicDialogFragment newInstance(Context ctx, EditSongListener listener, String originalFilePath) {
        EditBackgroundMusicDialogFragment frag = new EditBackgroundMusicDialogFragment();
        frag.ctx = ctx;
        frag.callback = listener;
        frag.originalFilePath = originalFilePath;
        frag.disabledTracks = new ArrayList<Integer>();
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_edit_background_music, container, false);
        ButterKnife.bind(this, view);
        // requestFeature must run before the dialog window's content is set, which DialogFragment
        // does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the frame cancels the dialog without calling the listener, so toggles are
        // not reported.
        getDialog().setCanceledOnTouchOutside(true);
        // prepareMidiEditor must run before fillRV, which reads the track list from mMidiEditor.
        prepareMidiEditor();
        fillRV();
        // Replaces the layout manager that fillRV already set, this time built from getContext().
        mRV.setLayoutManager(new LinearLayoutManager(getContext()));
        ((PianoActivity) getActivity()).setActiveDialog(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, such as the app going to the background, closes the dialog, and toggles not
        // confirmed with Done are not reported.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Clears the activity's active dialog before the normal dismissal, pairing with the
     * registration in onCreateView; both the Done button and onPause go through this override.
     */
    @Override
    public void dismiss() {
        ((PianoActivity) getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    private void prepareMidiEditor() {
        try {
            mMidiEditor = new MidiEditor(ctx, originalFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillRV() {
        mRV.setLayoutManager(new LinearLayoutManager(ctx));
        // first indexes GENERAL_MIDI_NAMES, so it must lie within that array. second is the track
        // id that is reported back when a row is toggled. A file that could not be read lists no
        // tracks.
        ArrayList<Pair<Integer, Integer>> programs = mMidiEditor != null ? mMidiEditor.getTracksProgramsAndPosition() : new ArrayList<Pair<Integer, Integer>>();
        String[] names = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        tracks = new ArrayList<Pair<String, Integer>>();
        for (Pair<Integer, Integer> program : programs) {
            // Turns a program number into its display name, so a program of 0 shows names[0],
            // paired with the track id.
            tracks.add(new Pair(names[program.first], program.second));
        }
        EditBackgroundMusicListAdapter adapter = new EditBackgroundMusicListAdapter(this, tracks, disabledTracks);
        mRV.setAdapter(adapter);
    }

    @Override
    public void onTrackToggled(int trackId, View v) {
        // Toggles membership. An id that is already disabled is re-enabled at full opacity;
        // otherwise it is added and the row dims to 0.3, the same alpha the adapter applies on
        // rebind.
        if (disabledTracks.contains(trackId)) {
            // Integer.valueOf selects remove(Object); remove(int) would treat trackId as an index.
            disabledTracks.remove(Integer.valueOf(trackId));
            v.setAlpha(1.0f);
        } else {
            disabledTracks.add(trackId);
            v.setAlpha(0.3f);
        }
    }

    @OnClick(R.id.edit_background_music_dialog_done_btn)
    public void onDoneButtonClick() {
        // Hands over the live disabledTracks list; an empty list means no track was switched off.
        callback.onEditCompleted(originalFilePath, disabledTracks);
        dismiss();
    }

    /**
     * Implemented by the caller of newInstance and called on each Done press with the file path
     * given at creation.
     */
    public interface EditSongListener {
        public void onEditCompleted(String originalFilePath, ArrayList<Integer> disabledTrackIds);
    }

}
