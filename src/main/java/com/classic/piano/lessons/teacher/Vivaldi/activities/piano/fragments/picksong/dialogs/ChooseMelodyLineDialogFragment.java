/*
 * Lets the user pick which MIDI track of a song to play as the melody. onCreateView derives a
 * numeric song id from the file path, starts a stats request and opens the file with MidiEditor.
 * The stats callback builds TracksSort entries (instrument name, track position, server count),
 * sorts them and gives them to ChooseMelodyLineAdapter, which reports the pick through
 * onTrackChosen. Done passes the pick to the ChooseListener, uploads it and stores it in Session.
 * If a successful stats answer leaves no playable track, the song is auto-reported and onError is
 * called.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.GameMode;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.ListType;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters.ChooseMelodyLineAdapter;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.service.AutoReport;
import com.classic.piano.lessons.teacher.Vivaldi.service.ServiceGenerator;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.Message;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.SongStats;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.TracksSort;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.MidiEditor;
import com.classic.piano.lessons.teacher.Vivaldi.views.InfoTextView;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseMelodyLineDialogFragment extends DialogFragment implements
        ChooseMelodyLineAdapter.ChooseMelodyListener {

    GameMode mode;

    @Bind(R.id.edit_background_music_dialog_tracks_rv)
    RecyclerView mRV;

    ArrayList<TracksSort> tracks;
    String originalFilePath;
    MidiEditor mMidiEditor;

    @Bind(R.id.edit_background_music_dialog_info_tv)
    InfoTextView questionTv;

    @Bind(R.id.edit_background_music_dialog_done_btn)
    ImageButton doneBtnLl;

    Context ctx;
    ChooseListener callback;
    int songId;
    /**
     * Starts at 0 and changes only through onTrackChosen, so pressing Done without picking a track
     * sends 0.
     */
    int currentId;
    /**
     * The stats request, cancelled when the dialog's view goes, so no late answer reaches it.
     */
    Subscription statsSubscription;

    public interface ChooseListener {
        void onMelody(int melodyId, GameMode mode, String filePath);

        void onError(String filePath, ListType type);
    }

    @OnClick(R.id.edit_background_music_dialog_done_btn)
    public void doneButton() {

        // The listener is called before the upload and the Session write. Done does not dismiss
        // the dialog itself.
        callback.onMelody(currentId, mode, originalFilePath);
        sendStats();
        Session.getInstance(ctx).setMelodyLine(songId, currentId);
        // Records this song's id in the shared Global field.
        Global.ERROR_ID = songId;
    }

    public static ChooseMelodyLineDialogFragment newInstance(Context ctx, String filePath,
                                                             ChooseListener callback, GameMode mode) {
        ChooseMelodyLineDialogFragment frag = new ChooseMelodyLineDialogFragment();
        frag.ctx = ctx;
        frag.originalFilePath = filePath;
        frag.callback = callback;
        frag.mode = mode;
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_edit_background_music, container, false);

        ButterKnife.bind(this, view);

        // The text after the last '.' is dropped. The id is then read from one character past the
        // last occurrence of Global.PAGEID_EXTENSION. If that marker is absent, -1 + 1 gives 0 and
        // the whole name must be numeric. A path without '.' makes substring throw, and non-digit
        // text makes parseInt throw.
        String noExtension = originalFilePath.substring(0, originalFilePath.lastIndexOf("."));
        String songIdString = noExtension.substring(noExtension.lastIndexOf(Global.PAGEID_EXTENSION) + 1);
        songId = Integer.parseInt(songIdString);

        // The callbacks read mMidiEditor, which is created a few lines below. They are delivered on the
        // main thread, so they cannot run before this method returns.
        getStats(songId);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        prepareMidiEditor();

        questionTv.setText(ctx.getResources().getString(R.string.choose_melody_line_dialog_question));

        ((PianoActivity)getActivity()).setActiveDialog(this);

        return view;
    }

    private void getStats(final int songId) {
        Observable<ArrayList<SongStats>> serviceCall = ServiceGenerator.
                getInstance().getStats(songId, ServiceGenerator.getToken());

        // The network call runs on the io scheduler and its results come back on the main thread.
        // The subscription is kept so onDestroyView can cancel it.
        statsSubscription = serviceCall.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new Subscriber<ArrayList<SongStats>>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Completed", "Stats OK");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "Stats error" + e.toString());

                        // On failure, every track is listed with count 0, percussion included.
                        // An unreadable file has no tracks to list.
                        ArrayList<Pair<Integer, Integer>> programs = mMidiEditor != null ? mMidiEditor.getTracksProgramsAndPosition() : new ArrayList<Pair<Integer, Integer>>();
                        // Each track's program number (p.first) is used as an index into the
                        // General MIDI name array, and its position (p.second) identifies the
                        // track.
                        String[] midiNames = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
                        tracks = new ArrayList<>();

                        for (Pair<Integer, Integer> p : programs) {
                            tracks.add(new TracksSort(new Pair<>(midiNames[p.first], p.second), 0));
                        }
                        // An empty list still reaches fillRV on this path, so a failed request
                        // never triggers the auto-report below.
                        fillRV(songId);
                    }

                    @Override
                    public void onNext(ArrayList<SongStats> stats) {
                        ArrayList<Pair<Integer, Integer>> programs = mMidiEditor != null ? mMidiEditor.getTracksProgramsAndPosition() : new ArrayList<Pair<Integer, Integer>>();
                        String[] midiNames = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
                        tracks = new ArrayList<>();

                        for (Pair<Integer,Integer> p : programs) {
                            // A track with no matching stat keeps count 0. If several stats match,
                            // the last one's counter wins.
                            int counter = 0;
                            for (SongStats st : stats) {
                                if (st.getMusicPath() == p.second) counter = st.getCounter();
                            }
                            // Percussion tracks are dropped, so a song with only percussion ends
                            // up in the empty-list branch.
                            if (!"PERCUSSION".equals(midiNames[p.first]))
                                tracks.add(new TracksSort(new Pair<>(midiNames[p.first], p.second), counter));
                        }

                        if (tracks.size() > 0)
                            fillRV(songId);
                        else {
                            // The reported path is taken from Global.ERROR_INFO, not from
                            // originalFilePath.
                            AutoReport.autoReport(songId, ctx);

                            String filePath = Global.ERROR_INFO.second;
                            Global.ERROR_INFO = new Pair<>(true, filePath);

                            ChooseMelodyLineDialogFragment.this.dismiss();
                            // The flag was set to true just above, so the toast and onError always
                            // follow. ERROR_INFO is then reset to (false, null) so later checks
                            // start clear.
                            if (Global.ERROR_INFO.first) {
                                Toast.makeText(ctx, getString(R.string.song_error), Toast.LENGTH_SHORT).show();
                                callback.onError(Global.ERROR_INFO.second, ListType.DOWNLOAD);
                            }
                            Global.ERROR_INFO = new Pair<>(false, null);
                        }
                    }
                });
    }

    /**
     * Uploads the chosen track for this song and keeps no subscription; the outcome is only
     * logged.
     */
    private void sendStats() {
        Observable<Message> serviceCall = ServiceGenerator.getInstance().
                addMusicPath(songId, currentId, ServiceGenerator.getToken());

        serviceCall.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                unsubscribeOn(Schedulers.io()).
                subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        Log.e("Completed", "Send Stats OK");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Error", "Send Stats error" + e.toString());
                    }

                    @Override
                    public void onNext(Message message) {
                        Log.e("OnNext", message.getMessage());
                    }
                });
    }

    /**
     * A failure to open the file is printed, and mMidiEditor is left null; the stats callbacks then find
     * no tracks, so a song that cannot be read is handled as one with no melody line.
     */
    private void prepareMidiEditor() {

        try {
            mMidiEditor = new MidiEditor(ctx, originalFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillRV(final int songId) {

        // The order shown comes from TracksSort's own comparison.
        Collections.sort(tracks);

        // unbind nulls mRV. The stats request is cancelled with the view, so no response reaches
        // here after that; a null mRV would end up in this catch.
        try {
            mRV.setLayoutManager(new LinearLayoutManager(ctx));
            // The adapter gets this fragment as its listener, which is how onTrackChosen receives
            // the pick.
            ChooseMelodyLineAdapter adapter = new ChooseMelodyLineAdapter(ChooseMelodyLineDialogFragment.this,
                    tracks, ctx, songId);
            mRV.setAdapter(adapter);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The dialog does not outlive a pause; it closes and clears the active-dialog entry.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // statsSubscription is null only if onCreateView never ran, hence the check.
        if (statsSubscription != null) statsSubscription.unsubscribe();
        ButterKnife.unbind(this);
    }

    @Override
    public void onTrackChosen(int id) {
        currentId = id;
    }

}
