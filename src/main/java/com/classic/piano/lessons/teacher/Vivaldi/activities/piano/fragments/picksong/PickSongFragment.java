/*
 * Lets the user browse song lists by category (difficulty assets, recordings, favourites,
 * downloads), search an online catalogue, download MIDI songs into the app's files directory, and
 * start learn, play or listen activities. Each category handler builds a new PickSongLoader that
 * fills mSongsList, clears every label highlight, then highlights its own label. Online search and
 * download run through RxJava: the network work is done on the io scheduler, results come back on
 * the main thread, and the shared dialog and Global.IS_LOADING flag are set at the start and
 * cleared in the callbacks. While the tutorial is showing, tutorialShow makes most user handlers
 * return early, and the tutorial steps call the prepare methods directly instead.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.learningmode.LearningModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.listenmode.ListenModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.modes.playmode.PlayModeActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters.DownloadSongAdapter;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.adapters.PickSongListAdapter;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.BuySongDialogFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.ChooseMelodyLineDialogFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.CloseTutorialDialogFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.DeleteSongDialogFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.PickDifficultyDialogFragment;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs.SendErrorDialogFragment;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.Others.FragmentsModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.DaggerPickSongFragmentComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.PickSongFragmentComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.PickSongFragmentModule;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils.KeyboardUtil;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.classic.piano.lessons.teacher.Vivaldi.service.ErrorChecker;
import com.classic.piano.lessons.teacher.Vivaldi.service.ServiceGenerator;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.ExternalSong;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.SongToEncode;
import com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.MidiFile;
import com.classic.piano.lessons.teacher.Vivaldi.views.SearchEditText;
import com.classic.piano.lessons.teacher.Vivaldi.views.TitleTextView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SearchEvent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Adapters and dialogs created here receive this fragment as their listener and call back into the
 * methods at the end of the class.
 */
public class PickSongFragment extends Fragment implements
        PickSongListAdapter.ElementListener,
        BuySongDialogFragment.BoughtListener,
        PickDifficultyDialogFragment.DifficultyListener,
        DeleteSongDialogFragment.DeletedListener,
        DownloadSongAdapter.DownloadListener,
        ChooseMelodyLineDialogFragment.ChooseListener,
        CloseTutorialDialogFragment.TutorialListener {

    /**
     * Filled by component.inject in onCreate and used to send analytics events on searches,
     * downloads and song picks.
     */
    @Inject
    Tracker mTracker;

    /**
     * Injected rather than taken from getActivity. Several methods cast it to PianoActivity to
     * reach the fragment manager, so the injected Context has to be that activity.
     */
    @Inject
    Context ctx;

    @Bind(R.id.pick_song_fragment_rv)
    RecyclerView mSongsList;

    @Bind(R.id.pick_song_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;

    @Bind(R.id.pick_song_fragment_very_easy_label_ib)
    ImageButton veryEasyLabel;

    @Bind(R.id.pick_song_fragment_easy_label_ib)
    ImageButton easyLabel;

    @Bind(R.id.pick_song_fragment_normal_label_ib)
    ImageButton normalLabel;

    @Bind(R.id.pick_song_fragment_pro_label_ib)
    ImageButton proLabel;

    @Bind(R.id.pick_song_fragment_records_label_ib)
    ImageButton mySongsLabel;

    @Bind(R.id.pick_song_fragment_downloads_label_ib)
    ImageButton downloadsLabel;

    @Bind(R.id.pick_song_fragment_favourites_label_ib)
    ImageButton favouritesLabel;

    @Bind(R.id.pick_song_fragment_background_colorer_iv)
    ImageView cornerColorer;

    @Bind(R.id.toolbar_pick_song_btn)
    ImageButton pickSongBtn;

    @Bind(R.id.toolbar_pick_instrument_btn)
    ImageButton pickInstrumentButton;

    @Bind(R.id.toolbar_background_music_btn)
    ImageButton backgroundMusic;

    @Bind(R.id.toolbar_menu_btn)
    ImageButton mMenuBtn;

    @Bind(R.id.pick_song_fragment_search_et)
    SearchEditText searchEditText;

    @Bind(R.id.tutorial_rl)
    RelativeLayout tutorialRl;

    @Bind(R.id.tutorial_text_tv)
    TitleTextView tutorial2Tv;

    @Bind(R.id.tutorial_left_ib)
    ImageButton prevTutorialBtn;

    @Bind(R.id.tutorial_right_ib)
    ImageButton nextTutorialBtn;

    /**
     * Shown while a search or download is in progress and dismissed by its callbacks, by
     * onPostExecute, or by onDestroyView.
     */
    @Inject
    Dialog dialog;

    @OnClick(R.id.tutorial_close_ib)
    public void onClickCloseTutorial() {
        // Passes false, whereas tutorial step 7 passes true. The dialog answers through
        // onTutorialClose or onTutorialAgain.
        CloseTutorialDialogFragment.newInstance(ctx, this, false).show(((PianoActivity) ctx).getSupportFragmentManager(), "Close tutorial");
    }

    @OnClick(R.id.tutorial_right_ib)
    public void tutorialNext() {
        // Steps run from 1 to 7 in setupTutorial. Step 7 hides the overlay, so the next button
        // can't push the counter past it through the UI.
        if (tutorialShow) {
            tutorialCounter++;
            setupTutorial();
        }
    }

    @OnClick(R.id.tutorial_left_ib)
    public void tutorialPrev() {
        // The previous button is hidden on step 1, so the UI can't lower the counter below 1.
        if (tutorialShow) {
            tutorialCounter--;
            setupTutorial();
        }
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        // The menu button only delegates to the activity's back handling.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_pick_instrument_btn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(1002);
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(1001);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(1004);
    }

    /**
     * Kept after injection; only onCreate builds it.
     */
    private PickSongFragmentComponent component;

    /*
        Content of existing list
     */
    private ArrayList<String> filesList;

    /*
        Everything concerning loading songs from assets and external memory
     */
    private PickSongLoader loader;

    /**
     * Handed to each new PickSongLoader. onText replaces it with a filtered adapter, and
     * onSongBought takes it back from the loader.
     */
    PickSongListAdapter adapter;

    /**
     * Read in onSongDeleted to decide whether favourites or records are reloaded first; it is
     * reset to false there after use.
     */
    private boolean refreshFavouritesList = false;

    /*
        Holds playback and listen file path to pass it to particular activity
     */
    private String filePath;

    /**
     * Set to this in onAttach and handed to each DownloadSongAdapter, which reports download
     * clicks through it.
     */
    private DownloadSongAdapter.DownloadListener callback;

    /**
     * Kept so dismissDialog can close the difficulty picker from outside.
     */
    private PickDifficultyDialogFragment difficultyDialog;

    /**
     * Chooses which activity onDifficultyPicked starts.
     */
    private enum MODE {
        PLAY, LISTEN
    }

    /**
     * Set just before the difficulty dialog opens. If it is still null when onDifficultyPicked
     * runs, the else branch starts ListenModeActivity.
     */
    private MODE currentMode;

    /**
     * True while an online search is running, so a second click or editor action does not start
     * another request.
     */
    private boolean searchClick = false;
    /**
     * Kept so onDestroyView can cancel a search that is still running.
     */
    private Subscription searchSubscription;
    /**
     * Raised around the programmatic setText("") after search results arrive, so onText does not
     * replace those results with the local filter.
     */
    private boolean blockOnTextChanged = false;

    /**
     * Copied from Session in showTutorial. While it is true, the category, search, pick and dialog
     * handlers do nothing.
     */
    private boolean tutorialShow = false;
    /**
     * Current tutorial step. onTutorialAgain resets it to 1.
     */
    private int tutorialCounter = 1;

    @Override
    public void onAttach(Context ctx) {
        // The try block only assigns this, so the cast failure it is written for cannot come from
        // this line.
        super.onAttach(ctx);
        try {
            callback = this;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before onCreateView, which uses ctx, the tracker and the dialog.
        initializeInjections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_pick_song, container, false);
        // Must run before any @Bind field is used below.
        ButterKnife.bind(this, view);
        mSongsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        // The very easy list is loaded on every view creation, and that method also makes
        // cornerColorer visible.
        prepareVeryEasyLabel();
        // Dims the fragment's own toolbar button to 30% opacity; the other toolbar buttons are
        // passed to setupToolbar below.
        pickSongBtn.setAlpha(0.3F);
        ((PianoActivity) getActivity()).buttonClicked = false;

        // Passing true counts this view creation toward the Session tutorial counter.
        showTutorial(true);
        // For the Polish locale, loads localized previous and next tutorial images, using the same
        // drawables as placeholders.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.tutorial_prev_pl).placeholder(R.drawable.tutorial_prev_pl).into(prevTutorialBtn);
            Picasso.with(ctx).load(R.drawable.tutorial_next_pl).placeholder(R.drawable.tutorial_next_pl).into(nextTutorialBtn);
        }
        ((PianoActivity) getActivity()).setupToolbar(pickSongBtn, mMenuBtn, pickInstrumentButton, backgroundMusic);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so an error recorded in Global.ERROR_INFO while another activity
        // was open is handled when the user returns.
        showErrorInfo();
        PianoApplication.getInstance().trackScreenView("PickSong Fragment");
        // Refreshed on each resume because the balance can change on other screens.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so a search still in flight is cancelled first, with the
        // dialog and flags its callbacks would have cleared.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
            dialog.dismiss();
            searchClick = false;
            Global.IS_LOADING = false;
        }
        ButterKnife.unbind(this);
    }

    private void initializeInjections() {

        // Both modules receive this fragment; inject then fills the @Inject fields (tracker,
        // context, dialog).
        component = DaggerPickSongFragmentComponent.builder().pickSongFragmentModule(new PickSongFragmentModule(this))
                .fragmentsModule(new FragmentsModule(this)).build();

        component.inject(this);
    }

    /*
        Creating "very easy" button for loading prepared track
    */
    private void prepareVeryEasyLabel() {

        // A fresh loader is built for every selection. It receives the adapter and mSongsList so
        // it can fill the list itself.
        loader = new PickSongLoader(ctx, Global.SONGS_VERYEASY_ASSETS, this, adapter, mSongsList, ListType.LEVEL_MODE, null);
        // resetLabel hides cornerColorer, so showing it again must come after this call. As a
        // result only the very easy tab shows it.
        resetLabel();
        Picasso.with(getContext()).load(Global.VERY_EASY_ACTIVE).placeholder(Global.VERY_EASY_ACTIVE).into(veryEasyLabel);
        setBackgroundLabel(veryEasyLabel);
        clearFilesList();
        cornerColorer.setVisibility(View.VISIBLE);
        loader.execute();
    }

    @OnClick(R.id.pick_song_fragment_very_easy_label_ib)
    public void onVeryEasyBtnClick() {
        // Tutorial step 6 calls prepareVeryEasyLabel directly and so bypasses this check.
        if (!tutorialShow)
            prepareVeryEasyLabel();
    }

    /*
        Creating "easy" button for loading prepared track
     */
    @OnClick(R.id.pick_song_fragment_easy_label_ib)
    public void onEasyBtnClick() {
        if (!tutorialShow) {
            // Same sequence as prepareVeryEasyLabel, but cornerColorer stays hidden after
            // resetLabel.
            loader = new PickSongLoader(ctx, Global.SONGS_EASY_ASSETS, this, adapter, mSongsList, ListType.LEVEL_MODE, null);
            resetLabel();
            Picasso.with(getContext()).load(Global.EASY_ACTIVE).placeholder(Global.EASY_ACTIVE).into(easyLabel);
            setBackgroundLabel(easyLabel);
            clearFilesList();
            loader.execute();
        }
    }

    /*
        Creating "normal" button for loading prepared track
     */
    @OnClick(R.id.pick_song_fragment_normal_label_ib)
    public void onNormalBtnClick() {
        if (!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.SONGS_NORMAL_ASSETS, this, adapter, mSongsList, ListType.LEVEL_MODE, null);
            resetLabel();
            Picasso.with(getContext()).load(Global.NORMAL_ACTIVE).placeholder(Global.NORMAL_ACTIVE).into(normalLabel);
            setBackgroundLabel(normalLabel);
            clearFilesList();
            loader.execute();
        }
    }

    /*
        Creating "hard" button for loading prepared track
     */
    @OnClick(R.id.pick_song_fragment_pro_label_ib)
    public void onHardBtnClick() {
        if (!tutorialShow) {
            loader = new PickSongLoader(ctx, Global.SONGS_HARD_ASSETS, this, adapter, mSongsList, ListType.LEVEL_MODE, null);
            resetLabel();
            Picasso.with(getContext()).load(Global.PRO_ACTIVE).placeholder(Global.PRO_ACTIVE).into(proLabel);
            setBackgroundLabel(proLabel);
            clearFilesList();
            loader.execute();
        }
    }

    /*
        Creating button to load recorded songs
     */
    @OnClick(R.id.pick_song_fragment_records_label_ib)
    public void onRecordsClick() {
        if (!tutorialShow) {
            // Split from its prepare method because tutorial step 2 calls prepareRecordsLabel
            // while tutorialShow is true.
            prepareRecordsLabel();
        }
    }

    public void prepareRecordsLabel() {
        // Reads the records directory with ListType.RECORD, which the delete and refresh paths
        // check.
        loader = new PickSongLoader(ctx, Global.RECORD_FILE_DIRECTORY, this, adapter, mSongsList, ListType.RECORD, null);
        resetLabel();
        Picasso.with(getContext()).load(Global.RECORD_ACTIVE).placeholder(Global.RECORD_ACTIVE).into(mySongsLabel);
        setBackgroundLabel(mySongsLabel);
        clearFilesList();
        loader.execute();
    }

    /*
        Creating downloads button
     */
    @OnClick(R.id.pick_song_fragment_downloads_label_ib)
    public void onDownloadsClick() {
        if (!tutorialShow) {
            prepareDownloadLabel();
        }
    }

    @OnClick(R.id.pick_song_fragment_favourites_label_ib)
    public void onFavoritesClick() {
        if (!tutorialShow) {
            // Tutorial step 3 calls prepareFavouritesLabel directly for the same reason.
            prepareFavouritesLabel();
        }
    }


    public void prepareFavouritesLabel() {
        // Passes no directory; the loader is told only that it is building the favourites list.
        loader = new PickSongLoader(ctx, null, this, adapter, mSongsList, ListType.FAVOURITE, null);
        resetLabel();
        Picasso.with(getContext()).load(Global.FAVOURITES_ACTIVE).placeholder(Global.FAVOURITES_ACTIVE).into(favouritesLabel);
        setBackgroundLabel(favouritesLabel);
        clearFilesList();
        loader.execute();
    }

    /*** SEARCH FILTER ***/

    @OnEditorAction(R.id.pick_song_fragment_search_et)
    public boolean onEditor() {
        // The action key runs the online search and then hides the keyboard.
        if (!tutorialShow) {
            onSearchClick();
            KeyboardUtil.hideKeyboard(getActivity(), getView());
        }
        // Always consumes the editor action, even while the tutorial is showing.
        return true;
    }

    @OnTextChanged(R.id.pick_song_fragment_search_et)
    public void onText() {
        if (!tutorialShow) {
            // After each edit the list is rebuilt from the files in the download directory.
            if (!blockOnTextChanged) {
                ArrayList<String> searchFile = new ArrayList<>();
                File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
                for (File f : filesArr) {
                    // Matches case-insensitively against the whole file path, so text that also
                    // appears in the directory part of the path matches every file. For example,
                    // "moon" matches ".../Moonlight..." as well as ".../moon...".
                    if (f.getPath().toLowerCase().contains(searchEditText.getText().toString().toLowerCase()))
                        searchFile.add(f.getAbsolutePath());
                }
                // Replaces the shared adapter field, and the list switches to this filtered
                // adapter at once.
                adapter = new PickSongListAdapter(ctx, this, searchFile, ListType.DOWNLOAD);
                mSongsList.setAdapter(adapter);
            }
        }
    }

    @OnClick(R.id.pick_song_fragment_search_ib)
    public void onSearchClick() {
        if (!tutorialShow) {
            if (!searchClick) {
                // With an empty query no request is sent and the label state is left alone; only
                // the keyboard is hidden below.
                if (searchEditText.getText().toString().length() > 0) {

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchAPI").setAction("SearchOnline").build());

                    // Both flags are cleared again in onNext, in onError, or in onDestroyView if
                    // the view goes away first.
                    searchClick = true;
                    Global.IS_LOADING = true;
                    dialog.show();
                    // Clears every category highlight, because the results are not any one
                    // category.
                    resetLabel();
                    clearFilesList();
                    Answers.getInstance().logSearch(new SearchEvent()
                            .putQuery(searchEditText.getText().toString()));

                    // The current token is read each time, so a retry after generateToken sends
                    // the new one.
                    Observable<ArrayList<ExternalSong>> observable = ServiceGenerator.getInstance().getSongs(searchEditText.getText().toString(), ServiceGenerator.getToken());
                    // subscribeOn runs the request on the io scheduler, and observeOn delivers
                    // results on the main thread where views can be updated.
                    searchSubscription = observable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .unsubscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<ArrayList<ExternalSong>>() {
                                @Override
                                public void onCompleted() {
                                    // Only logs; the flags and dialog are cleared in onNext or
                                    // onError.
                                    Log.e("completed", "service");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // When ErrorChecker returns true, a new token is generated
                                    // before onSearchClick is called again. searchClick is reset
                                    // first, or that call would ignore the search.
                                    if (ErrorChecker.checkError(e.toString(), ctx)) {
                                        ServiceGenerator.generateToken();
                                        searchClick = false;
                                        onSearchClick();
                                    }
                                    Log.e("myERROR", e.toString());
                                    // An empty download adapter replaces whatever list was
                                    // showing.
                                    DownloadSongAdapter downloadAdapter = new DownloadSongAdapter(ctx, new ArrayList<ExternalSong>(), callback);
                                    mSongsList.setAdapter(downloadAdapter);
                                    dialog.dismiss();
                                    searchClick = false;
                                    Global.IS_LOADING = false;
                                }

                                @Override
                                public void onNext(ArrayList<ExternalSong> songs) {

                                    ArrayList<ExternalSong> songsToDisplay = new ArrayList<ExternalSong>();
                                    ArrayList<String> downloadedPaths = new ArrayList<String>();
                                    // Lists the download directory once, so each result below is
                                    // checked against this list.
                                    File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();
                                    for (File f : filesArr) {
                                        downloadedPaths.add(f.getAbsolutePath());
                                    }
                                    // skip songs that are already downloaded
                                    for (ExternalSong song : songs) {
                                        // Builds the same path format that encodeAndSaveNewSong
                                        // writes and isSongDownloaded checks. For title "Song" and
                                        // page id 12 the path is the download directory + "/Song"
                                        // + PAGEID_EXTENSION + "12" + MIDI_NOTES_EXTENSION.
                                        String songPath = ctx.getFilesDir().getPath() +
                                                File.separator + Global.DOWNLOAD_MIDI_DIRECTORY +
                                                "/" + song.getTitle() + Global.PAGEID_EXTENSION +
                                                song.getPageId() + Global.MIDI_NOTES_EXTENSION;
                                        if (!downloadedPaths.contains(songPath))
                                            songsToDisplay.add(song);
                                    }

                                    DownloadSongAdapter downloadAdapter = new DownloadSongAdapter(ctx, songsToDisplay, callback);
                                    mSongsList.setAdapter(downloadAdapter);
                                    dialog.dismiss();
                                    searchClick = false;
                                    // The flag is raised only around setText(""), so the text
                                    // change it causes does not swap in the local filter.
                                    blockOnTextChanged = true;
                                    searchEditText.setText("");
                                    blockOnTextChanged = false;
                                    Global.IS_LOADING = false;
                                }
                            });
                }

                KeyboardUtil.hideKeyboard(getActivity(), getView());
            }
        }
    }

    private void prepareDownloadLabel() {
        // Unlike the other tabs, this one leaves filesList as it was.
        loader = new PickSongLoader(ctx, Global.DOWNLOAD_MIDI_DIRECTORY, this, adapter, mSongsList, ListType.DOWNLOAD, null);
        resetLabel();
        Picasso.with(getContext()).load(Global.DOWNLOAD_ACTIVE).placeholder(Global.DOWNLOAD_ACTIVE).into(downloadsLabel);
        setBackgroundLabel(downloadsLabel);
        loader.execute();
    }

    private void prepareDownloadLabelTutorial() {
        // Used only by tutorial step 4. It highlights the downloads tab but loads the example
        // assets with ListType.EXAMPLE.
        loader = new PickSongLoader(ctx, Global.SONGS_EXAMPLE_ASSETS, this, adapter, mSongsList, ListType.EXAMPLE, null);
        resetLabel();
        Picasso.with(getContext()).load(Global.DOWNLOAD_ACTIVE).placeholder(Global.DOWNLOAD_ACTIVE).into(downloadsLabel);
        setBackgroundLabel(downloadsLabel);
        loader.execute();
    }


    private void encodeAndSaveNewSong(String song, final String name, final int id) throws UnsupportedEncodingException {
        // The Base64 text is decoded on the calling thread; only parsing and writing happen in the
        // background.
        final byte[] bytearray = Base64.decode(song, Base64.DEFAULT);

        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                MidiFile midi = null;
                try {
                    // If parsing fails, midi stays null and the task reports false.
                    midi = new MidiFile(new ByteArrayInputStream(bytearray));
                } catch (IOException e) {
                    e.printStackTrace();
                }


                File downloadDir = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY);
                // The file name is built from the name and id passed by onDownloadClicked, in the
                // same format that isSongDownloaded and the search filter expect.
                File output = new File(downloadDir, name +
                        Global.PAGEID_EXTENSION + id + Global.MIDI_NOTES_EXTENSION);
                boolean written = false;
                // A name containing "../" can resolve outside the download directory. In that case
                // the file is not written and the result is false.
                if (midi != null && isInsideDirectory(output, downloadDir)) {
                    try {
                        written = midi.writeToFile(output);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Tells onPostExecute whether the song was saved.
                return written;
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                // Dismisses the dialog and clears the loading flag that onDownloadClicked set,
                // whether or not the save succeeded.
                dialog.dismiss();
                Global.IS_LOADING = false;
                // Shows the success or error text according to the value returned by
                // doInBackground.
                Toast.makeText(ctx, getResources().getString(saved ? R.string.download_song_ok : R.string.song_error), Toast.LENGTH_SHORT).show();
                super.onPostExecute(saved);
            }
        }.execute();
    }


    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. The separator
     * appended to the base stops a sibling such as "downloads2" from passing as inside
     * "downloads". If canonicalization fails, the method returns false.
     */
    private static boolean isInsideDirectory(File file, File dir) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void setBackgroundLabel(ImageButton button) {
        // setBackground exists only from API 16 (Jelly Bean); older versions get a plain color
        // instead of the framed drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.borderframe_label_background));
        else
            button.setBackgroundColor(ContextCompat.getColor(ctx, R.color.backgroundLabel));
    }

    private void resetLabel() {
        // Every prepare method and the search start here, so switching tabs always hides the
        // keyboard and the corner image.
        KeyboardUtil.hideKeyboard(getActivity(), getView());
        cornerColorer.setVisibility(View.INVISIBLE);
        // All seven labels get their inactive image and the plain background, and the caller then
        // highlights one.
        Picasso.with(getContext()).load(Global.VERY_EASY_INACTIVE).placeholder(Global.VERY_EASY_INACTIVE).into(veryEasyLabel);
        Picasso.with(getContext()).load(Global.EASY_INACTIVE).placeholder(Global.EASY_INACTIVE).into(easyLabel);
        Picasso.with(getContext()).load(Global.NORMAL_INACTIVE).placeholder(Global.NORMAL_INACTIVE).into(normalLabel);
        Picasso.with(getContext()).load(Global.PRO_INACTIVE).placeholder(Global.PRO_INACTIVE).into(proLabel);
        Picasso.with(getContext()).load(Global.RECORD_INACTIVE).placeholder(Global.RECORD_INACTIVE).into(mySongsLabel);
        Picasso.with(getContext()).load(Global.DOWNLOAD_INACTIVE).placeholder(Global.DOWNLOAD_INACTIVE).into(downloadsLabel);
        Picasso.with(getContext()).load(Global.FAVOURITES_INACTIVE).placeholder(Global.FAVOURITES_INACTIVE).into(favouritesLabel);
        veryEasyLabel.setBackgroundColor(this.getResources().getColor(R.color.background));
        easyLabel.setBackgroundColor(this.getResources().getColor(R.color.background));
        normalLabel.setBackgroundColor(this.getResources().getColor(R.color.background));
        proLabel.setBackgroundColor(this.getResources().getColor(R.color.background));
        mySongsLabel.setBackgroundColor(this.getResources().getColor(R.color.background));
        downloadsLabel.setBackgroundColor(this.getResources().getColor(R.color.background));
        favouritesLabel.setBackgroundColor(this.getResources().getColor(R.color.background));
    }

    private void clearFilesList() {
        // Created on first use. Because onCreateView loads the very easy tab, the list exists
        // before onSongDeleted removes entries from it.
        if (filesList == null)
            filesList = new ArrayList<>();
        filesList.clear();
    }


    /*
       Tutorial
     */
    private void showTutorial(boolean increase) {

        // Only view creation passes true; onTutorialAgain passes false so a replay is not counted.
        if (increase)
            Session.getInstance(ctx).increaseTutorialCounter();
        // Once the stored counter reaches 4 or more, Session is told the tutorial has been shown.
        if (Session.getInstance(ctx).getTutorialCounter() >= 4) {
            Log.i("TUTORIAL SHOWN", "" + Session.getInstance(ctx).getTutorialCounter());
            Session.getInstance(ctx).setTutorialShown();
        }
        Log.i("COUNTER", "" + Session.getInstance(ctx).getTutorialCounter());

        // Session decides whether the tutorial appears. The overlay is set up only when it does.
        tutorialShow = Session.getInstance(ctx).showTutorial();
        if (tutorialShow) {
            setupTutorial();
        }
    }

    private void setupTutorial() {
        // Steps outside 1 to 7 match no case and change nothing. Step 5 changes only the text;
        // steps 2, 3, 4 and 6 also load a tab directly.
        switch (tutorialCounter) {
            case 1:
                tutorialRl.setVisibility(View.VISIBLE);
                prevTutorialBtn.setVisibility(View.GONE);
                tutorial2Tv.setText(getString(R.string.tutorial_mode_2));
                break;
            case 2:
                prevTutorialBtn.setVisibility(View.VISIBLE);
                prepareRecordsLabel();
                tutorial2Tv.setText(getString(R.string.tutorial_record_2));
                break;
            case 3:
                prepareFavouritesLabel();
                tutorial2Tv.setText(getString(R.string.tutorial_fav_2));
                break;
            case 4:
                prepareDownloadLabelTutorial();
                tutorial2Tv.setText(getString(R.string.tutorial_download_2));
                break;
            case 5:
                tutorial2Tv.setText(getString(R.string.tutorial_error_2));
                break;
            case 6:
                prepareVeryEasyLabel();
                tutorial2Tv.setText(getString(R.string.tutorial_search_2));
                break;
            case 7:
                tutorialRl.setVisibility(View.GONE);
                prevTutorialBtn.setVisibility(View.GONE);
                // Passes true, whereas the close button passes false.
                CloseTutorialDialogFragment.newInstance(ctx, this, true).show(((PianoActivity) ctx).getSupportFragmentManager(), "CLOSE TUTORIAL");
                break;
        }
    }

    public boolean isSongDownloaded(int id, String name) {
        boolean inDownloads = false;
        // Lists the download directory and compares full absolute paths against the expected file
        // name.
        File[] filesArr = new File(ctx.getFilesDir().getPath() + File.separator + Global.DOWNLOAD_MIDI_DIRECTORY).listFiles();

        // Uses the same name format as encodeAndSaveNewSong. The files-dir path is absolute, so an
        // exact match means that song was already saved.
        String targetPath = ctx.getFilesDir().getPath() +
                File.separator + Global.DOWNLOAD_MIDI_DIRECTORY +
                "/" + name + Global.PAGEID_EXTENSION +
                id + Global.MIDI_NOTES_EXTENSION;

        for (File f : filesArr) {
            if (targetPath.equals(f.getAbsolutePath())) {
                inDownloads = true;
                break;
            }
        }
        return inDownloads;
    }

    public void showErrorInfo() {
        // Global.ERROR_INFO pairs an error flag with a file path. When the flag is set, the file
        // is removed as a download.
        if (Global.ERROR_INFO.first) {
            Toast.makeText(ctx, getString(R.string.song_error), Toast.LENGTH_SHORT).show();
            try {
                // A NullPointerException from the delete path is swallowed, so the reset below
                // still runs.
                onSongDeleted(Global.ERROR_INFO.second, ListType.DOWNLOAD);
            } catch (NullPointerException e) {
            }
        }
        // Reset every time, so each recorded error is reported only once.
        Global.ERROR_INFO = new Pair<Boolean, String>(false, null);
    }

    /*** DELEGATE METHODS ***/

    @Override
    public void onDownloadClicked(final int id, final String name) {
        // Returns early while the tutorial is showing. A song already on disk only gets a toast
        // and no request.
        if (!tutorialShow) {
            if (!isSongDownloaded(id, name)) {

                mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchAPI").setAction("SearchDownload").build());

                // Cleared in onPostExecute after a save, or in onError.
                dialog.show();
                Global.IS_LOADING = true;
                Observable<SongToEncode> observable = ServiceGenerator.getInstance().getMidi(id, ServiceGenerator.getToken());
                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<SongToEncode>() {
                            @Override
                            public void onCompleted() {

                                Log.e("completed", "download");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("error", "downloadError");
                                // Cleared before the retry check below, and a retry sets them
                                // again.
                                dialog.dismiss();
                                Global.IS_LOADING = false;
                                // When ErrorChecker returns true, the token is regenerated and the
                                // download is asked for again.
                                if (ErrorChecker.checkError(e.toString(), ctx)) {
                                    ServiceGenerator.generateToken();
                                    onDownloadClicked(id, name);
                                }

                            }

                            @Override
                            public void onNext(SongToEncode song) {
                                Log.e("completed", "download");
                                try {
                                    // The save runs in its own AsyncTask, so the dialog stays open
                                    // until that task finishes.
                                    encodeAndSaveNewSong(song.getSong(), name, id);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                Toast.makeText(ctx, getResources().getString(R.string.song_already_downloaded), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLearnSongPick(String filePath, ListType type) {
        if (!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("LearnSong").setAction(filePath).build());
            // Paths without PAGEID_EXTENSION go straight to learning mode with melody -1.
            // Downloaded songs, whose names contain it, go through the melody chooser, which
            // answers in onMelody.
            if (!filePath.contains("" + Global.PAGEID_EXTENSION)) {
                Intent learningIntent = new Intent(ctx, LearningModeActivity.class);
                Bundle b = new Bundle();
                b.putString("song_file_name", filePath);
                b.putInt("song_melody", -1);
                learningIntent.putExtras(b);
                startActivity(learningIntent);
                getActivity().overridePendingTransition(0, 0);
                // Cleared only on the direct path, not when the chooser dialog opens.
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.LEARN).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.CHOOSE_TAG);
            }
        }
    }

    @Override
    public void onPlaySongPick(String filePath, ListType type) {
        if (!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("PlaySong").setAction(filePath).build());
            if (!filePath.contains("" + Global.PAGEID_EXTENSION)) {
                // The path and mode are stored because the activity starts later, in
                // onDifficultyPicked, after the user picks a difficulty.
                this.filePath = filePath;
                currentMode = MODE.PLAY;
                difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
                difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DIFFICULTY_TAG);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.PLAY).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.CHOOSE_TAG);
            }
        }
    }

    @Override
    public void onListenSongPick(String filePath, ListType type) {
        if (!tutorialShow) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("ListenSong").setAction(filePath).build());
            // Same split as onPlaySongPick, but records LISTEN so onDifficultyPicked starts
            // ListenModeActivity.
            if (!filePath.contains("" + Global.PAGEID_EXTENSION)) {
                this.filePath = filePath;
                currentMode = MODE.LISTEN;
                difficultyDialog = PickDifficultyDialogFragment.newInstance(ctx, this);
                difficultyDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DIFFICULTY_TAG);
                Global.ERROR_ID = -1;
            } else {
                ChooseMelodyLineDialogFragment.newInstance(ctx, filePath, this, GameMode.LISTEN).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.CHOOSE_TAG);
            }
        }
    }

    public void dismissDialog() {
        // Dismisses only when the dialog exists and is visible, so calling it before any pick is
        // harmless.
        if (difficultyDialog != null && difficultyDialog.isVisible()) {
            difficultyDialog.dismiss();
        }
    }

    @Override
    public void onDifficultyPicked(double difficulty) {
        if (!tutorialShow) {
            Intent intent;
            // Reads the path and mode stored by the last play or listen pick; the melody is always
            // -1 on this path.
            if (currentMode == MODE.PLAY)
                intent = new Intent(ctx, PlayModeActivity.class);
            else
                intent = new Intent(ctx, ListenModeActivity.class);
            Bundle b = new Bundle();
            b.putString("song_file_name", filePath);
            b.putDouble("song_difficulty", difficulty);
            b.putInt("song_melody", -1);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSongBuy(String songName, String songData) {
        if (!tutorialShow) {
            // The dialog answers through onSongBought.
            BuySongDialogFragment.newInstance(ctx, songName, songData, this).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.BUY_TAG);
        }
    }

    @Override
    public void onSongDelete(String songName, String filePath, ListType type) {
        if (!tutorialShow) {
            // The type is passed to the dialog and comes back in onSongDeleted to choose which
            // list to reload.
            DeleteSongDialogFragment.newInstance(ctx, songName, filePath, this, type).show(((PianoActivity) ctx).getSupportFragmentManager(), Global.DELETE_TAG);
        }
    }

    @Override
    public void onErrorClicked(int songId) {
        if (!tutorialShow) {
            // Opens a dialog for reporting the given song id.
            SendErrorDialogFragment errorDialog = SendErrorDialogFragment.newInstance(songId, ctx);
            errorDialog.show(((PianoActivity) ctx).getSupportFragmentManager(), "ReportDialog");
        }
    }

    @Override
    public void onSongDeleted(String filePath, ListType type) {
        // Also reached through onError and showErrorInfo. A file that no longer exists is skipped,
        // and a failed delete is only logged.
        File f = new File(filePath);
        try {
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the path from the cached list even when no file was deleted.
        filesList.remove(f.getPath());
        // First reloads favourites or records, then reloads the list for the type, so the list for
        // the given type is the one shown last. These reloads do nothing while the tutorial is
        // showing.
        if (refreshFavouritesList) {
            onFavoritesClick();
            refreshFavouritesList = false;
        } else
            onRecordsClick();

        if (type == ListType.DOWNLOAD)
            onDownloadsClick();
        else if (type == ListType.RECORD)
            onRecordsClick();
        else if (type == ListType.FAVOURITE)
            onFavoritesClick();
    }

    @Override
    public void onSongBought() {
        // Takes the adapter from the most recent loader, so the list refreshed is the one that
        // loader filled, not an adapter set by onText.
        adapter = loader.getAdapter();
        adapter.notifyDataSetChanged();
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
        Toast.makeText(ctx, ctx.getResources().getString(R.string.pick_song_fragment_song_bought), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMelody(int track, GameMode mode, String filePath) {
        if (!tutorialShow) {
            // Only the melody chooser calls this, so it is counted as use of a searched song.
            mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchAPI").setAction("SearchUseSong").build());
            Bundle b = new Bundle();
            Intent intent = new Intent();

            // Learning mode gets no difficulty; play and listen modes always get 1.0 here, and
            // every mode gets the chosen track as song_melody.
            if (mode == GameMode.LEARN) {
                intent = new Intent(ctx, LearningModeActivity.class);
                b.putString("song_file_name", filePath);
                intent.putExtras(b);
            } else if (mode == GameMode.PLAY) {
                intent = new Intent(ctx, PlayModeActivity.class);
                b.putString("song_file_name", filePath);
                b.putDouble("song_difficulty", 1.0);
            } else if (mode == GameMode.LISTEN) {
                intent = new Intent(ctx, ListenModeActivity.class);
                b.putString("song_file_name", filePath);
                b.putDouble("song_difficulty", 1.0);
            }
            b.putInt("song_melody", track);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onError(String path, ListType type) {
        // A song the list reports as failing is handled the same way as a confirmed delete of that
        // path.
        onSongDeleted(path, type);
    }

    @Override
    public void onTutorialClose(boolean showAgain) {
        // Only when showAgain is false is the tutorial marked as shown in Session; either way the
        // overlay closes and the handlers work again.
        if (!showAgain)
            Session.getInstance(ctx).setTutorialShown();
        tutorialRl.setVisibility(View.GONE);
        tutorialShow = false;
    }

    @Override
    public void onTutorialAgain() {
        // Restarts from step 1 without counting another showing; whether the overlay appears still
        // depends on Session.
        tutorialCounter = 1;
        showTutorial(false);
    }
}
