/*
 * Displays the credits screen. onCreateView inflates the layout, binds views and calls
 * loadCredits. loadCredits reads every file under the credits asset folder on a background thread
 * into title/content pairs, then hands them to a CreditsAdapter. A translucent, non-cancelable
 * loading dialog is shown while reading runs. Toolbar buttons either go back or ask PianoActivity
 * to switch fragments by numeric code.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.credits;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CreditsFragment extends Fragment {

    private Context ctx;
    private Dialog dialog;
    /**
     * Filled by doInBackground and read by onPostExecute; AsyncTask makes the background writes
     * visible to the main thread.
     */
    private ArrayList<Pair<String, SpannableStringBuilder>> list;

    @Bind(R.id.credits_fragment_credits_rv)
    RecyclerView mCreditsList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment lifecycle calls onCreate before onCreateView, so ctx is ready when
        // loadCredits uses it.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credits, container, false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because loadCredits sets mCreditsList's layout manager
        // immediately.
        loadCredits();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Credits Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        Log.i("CREDITS FRAGMENT", "MENU BTN PRESSED");
        // Delegates to the activity's back handling rather than switching fragments.
        getActivity().onBackPressed();
    }

    /**
     * Casts the host to PianoActivity, so a different host activity would throw ClassCastException
     * here; the code is passed to switchFragment unchanged.
     */
    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(1003);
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
     * Order of steps: set a vertical linear layout manager, show the loading dialog, read the
     * assets off the main thread, then attach the adapter and close the dialog back on the main
     * thread.
     */
    private void loadCredits() {
        mCreditsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                // Theme_Translucent_NoTitleBar lets the loading layout draw over the screen
                // without a title bar; setCancelable(false) keeps back presses from closing it
                // while files are read.
                dialog = new Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setCancelable(false);
                dialog.getWindow().setContentView(R.layout.dialog_loading);
                dialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // A fresh list on each run, so a reload replaces the previous entries rather than
                // appending to them.
                list = new ArrayList<Pair<String, SpannableStringBuilder>>();
                BufferedReader reader = null;
                try {
                    String[] files = ctx.getAssets().list(Global.CREDITS_ROOT);
                    for (String filename : files) {
                        // The title is the filename without its last extension, so "Sounds.txt"
                        // gives "Sounds" and "a.b.txt" gives "a.b". A name with no dot makes
                        // lastIndexOf return -1 and substring throw, which ends the loop in the
                        // catch below with the entries read so far.
                        String title = filename.substring(0, filename.lastIndexOf("."));
                        reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(Global.CREDITS_ROOT + File.separator + filename)));
                        String line;
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        while ((line = reader.readLine()) != null) {
                            // Only lines containing "http" are parsed as HTML, so anchor tags
                            // there become link spans; other lines are kept as literal text, tags
                            // included.
                            if (line.contains("http")) {
                                builder.append(Html.fromHtml(line));
                            } else {
                                builder.append(line);
                            }
                            // readLine strips line breaks, so one is appended after every line,
                            // including the last.
                            builder.append("\n");
                        }
                        list.add(new Pair(title, builder));
                        reader.close();
                    }
                } catch (Exception e) {
                    // Any failure ends reading; entries added before it remain in list and are
                    // still shown.
                    e.printStackTrace();
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Built even when list is empty, in which case the adapter shows zero rows.
                CreditsAdapter adapter = new CreditsAdapter(ctx, list);
                // mCreditsList is null if the view was destroyed before reading finished, because
                // onDestroyView unbinds it.
                if (mCreditsList != null) {
                    mCreditsList.setAdapter(adapter);
                }
                dialog.dismiss();
                // Resets the activity's buttonClicked flag once loading finishes. If the fragment
                // is detached, getActivity returns null and the resulting NullPointerException is
                // swallowed.
                try {
                    ((PianoActivity) getActivity()).buttonClicked = false;
                } catch (NullPointerException npe) {
                }
            }
        }.execute();
    }

}
