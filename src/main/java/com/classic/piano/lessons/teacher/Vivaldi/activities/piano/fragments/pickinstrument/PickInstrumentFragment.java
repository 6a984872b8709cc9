/*
 * Shows the instrument picker: a vertical list of categories, the cash balance, and a toolbar for
 * switching to other screens of PianoActivity. Dagger fills ctx in onCreate, before onCreateView
 * uses it. The category adapter reports element events back here: onInstrumentPick saves the
 * chosen program in Session and tells the host, and onInstrumentBuy opens
 * BuyInstrumentDialogFragment. While that dialog is up, the dialogCreated flag blocks further
 * picks until the dialog reports back through onInstrumentBought or onNoClicked.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.DaggerPickInstrumentFragmentComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.PickInstrumentFragmentComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.fragments.PickInstrumentFragmentModule;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.Instrument;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;

import javax.inject.Inject;

public class PickInstrumentFragment extends Fragment
        implements BuyInstrumentDialogFragment.BoughtListener,
        PickInstrumentsAdapter.ElementListener {

    /**
     * The host activity, set in onAttach; it hears of picks only while no buy dialog is open.
     */
    Listener callback;

    @Inject Context ctx;

    @Bind(R.id.pick_instrument_fragment_cash_ballance_tv)
    TextView mCashBalanceTV;
    @Bind(R.id.pick_instrument_fragment_rv)
    RecyclerView mInstrumentsRV;

    @Bind(R.id.toolbar_pick_instrument_btn)
    ImageButton pickInstrumentButton;
    @Bind(R.id.toolbar_pick_song_btn)
    ImageButton mPickSongBtn;
    @Bind(R.id.toolbar_background_music_btn)
    ImageButton backgroundMusic;
    @Bind(R.id.toolbar_menu_btn)
    ImageButton mMenuBtn;

    /**
     * True from opening the buy dialog until it reports a purchase or onNoClicked; while set,
     * onInstrumentPick and onInstrumentPickedAgain are ignored.
     */
    private boolean dialogCreated = false;

    PickInstrumentFragmentComponent component;

    public interface Listener {
        void onInstrumentPicked();
        void onInstrumentPickedAgain();
    }

    @OnClick(R.id.toolbar_menu_btn)
    public void backToMenu() {
        getActivity().onBackPressed();
    }

    // Fragment tag of the pick song screen
    @OnClick(R.id.toolbar_pick_song_btn)
    public void openPickSongFragment() {
        ((PianoActivity)getActivity()).switchFragment(1003);
    }

    // Fragment tag of the playback screen
    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        ((PianoActivity)getActivity()).switchFragment(1001);
    }

    // Fragment tag of the background music screen
    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity)getActivity()).switchFragment(1004);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (Listener) context;
        } catch (ClassCastException e) {
            // The host must implement Listener; otherwise attaching fails at once with the
            // context's description followed by Global.NO_LISTENER.
            throw new ClassCastException(context.toString() + Global.NO_LISTENER);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here so ctx is set before onCreateView and populateData use it.
        initializeInjections();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pick_instrument, container, false);
        // Fields must be bound before the layout manager, adapter and toolbar setup below touch
        // them.
        ButterKnife.bind(this, rootView);

        // The layout manager is set before populateData attaches the adapter.
        mInstrumentsRV.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        populateData();
        pickInstrumentButton.setAlpha(0.3f);
        ((PianoActivity)getActivity()).setupToolbar(mPickSongBtn, mMenuBtn, pickInstrumentButton, backgroundMusic);
        ((PianoActivity)getActivity()).buttonClicked = false;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("PickInstrument Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initializeInjections() {
        component = DaggerPickInstrumentFragmentComponent.builder()
                .pickInstrumentFragmentModule(new PickInstrumentFragmentModule(this))
                .fragmentsModule(new FragmentsModule(this))
                .build();
        component.inject(this);
    }

    private void populateData() {
        PickCategoryAdapter adapter = new PickCategoryAdapter(ctx, this);
        mInstrumentsRV.setAdapter(adapter);
        // The balance text is set here, once per view creation, from Cash formatted for this
        // label.
        mCashBalanceTV.setText(Cash.getInstance(ctx).cashString(mCashBalanceTV));
    }

    @Override
    public void onInstrumentPick(int tag) {
        if(!dialogCreated) {
            // With no dialog open, a pick of tag 5 stores program 5 in Session and calls the host;
            // the same tap while a buy dialog is showing does nothing.
            Session.getInstance(ctx).setInstrumentProgram(tag);
            callback.onInstrumentPicked();
        }
    }

    @Override
    public void onInstrumentBuy(Instrument instrument) {
        // The dialog is shown through the injected ctx cast to PianoActivity, so the injected
        // Context must be that activity; the flag is raised right after show, which only queues
        // the dialog's fragment transaction.
        BuyInstrumentDialogFragment.newInstance(ctx, instrument, this).show(((PianoActivity)ctx).getSupportFragmentManager(), Global.BUY_TAG);
        dialogCreated = true;
    }

    @Override
    public void onInstrumentPickedAgain() {
        if(!dialogCreated) {
            callback.onInstrumentPickedAgain();
        }
    }

    @Override
    public void onInstrumentBought(int tag) {
        dialogCreated = false;
        // The flag is cleared first, otherwise onInstrumentPick would ignore the just-bought
        // instrument; the purchase then counts as a pick of that tag.
        onInstrumentPick(tag);
    }

    @Override
    public void onNoClicked() {
        // Only clears the flag, so closing the dialog without buying leaves the Session program
        // unchanged; the dialog's onPause also lands here.
        dialogCreated = false;
    }
}
