/*
 * Shows a frameless confirmation dialog for buying one instrument and reports the outcome to a
 * BoughtListener. newInstance sets the context, instrument and listener before onCreateView fills
 * the price label and registers the dialog with the hosting PianoActivity. A YES with enough cash
 * deducts the price, records the instrument as owned and reports its key; too little cash or NO
 * dismisses and reports onNoClicked. The overridden dismiss clears the activity's active-dialog
 * reference on each close made through dismiss().
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.classic.piano.lessons.teacher.Vivaldi.instruments.Instrument;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.InstrumentsOwned;
import com.classic.piano.lessons.teacher.Vivaldi.views.InfoTextView;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class BuyInstrumentDialogFragment extends DialogFragment {

    BoughtListener callback;

    Context ctx;
    Instrument instrument;

    @Bind(R.id.buy_dialog_price_tv)
    InfoTextView mPriceTV;
    @Bind(R.id.buy_dialog_yes_btn)
    ImageButton yesBtn;
    @Bind(R.id.buy_dialog_no_btn)
    ImageButton noBtn;

    /**
     * onInstrumentBought receives the bought instrument's key; onNoClicked is sent on NO, on too
     * little cash and from onPause.
     */
    public interface BoughtListener {
        void onInstrumentBought(int tag);
        void onNoClicked();
    }

    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick() {
        // Equal cash is enough: with 300 cash and a price of 300 the purchase goes through and
        // leaves 0, while with 200 it falls to the else branch.
        if (Cash.getInstance(ctx).getCash() >= instrument.price) {
            // Deducts by adding the negated price, so 500 cash and a price of 300 leave 200,
            // before the instrument is marked owned.
            Cash.getInstance(ctx).addCash(-instrument.price);
            InstrumentsOwned.getInstance(ctx).addInstrument(instrument.key);

            // Reports instrument.key, the same value just stored as owned.
            callback.onInstrumentBought(instrument.key);
            dismiss();
        } else {
            Toast.makeText(ctx, R.string.buy_instrument_dialog_not_enough_resources, Toast.LENGTH_LONG).show();
            dismiss();
            callback.onNoClicked();
        }
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick() {
        dismiss();
        callback.onNoClicked();
    }

    public static BuyInstrumentDialogFragment newInstance(Context context, Instrument instrument, BoughtListener listener) {
        BuyInstrumentDialogFragment dialogFragment = new BuyInstrumentDialogFragment();
        // No frame, and theme 0 lets DialogFragment choose its default theme for that style.
        dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        // State is set directly on the instance rather than through an arguments bundle, so it
        // exists only on the object this method returns.
        dialogFragment.ctx = context;
        dialogFragment.instrument = instrument;
        dialogFragment.callback = listener;
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, rootView);

        // requestFeature has to run before the dialog's content view is set, which DialogFragment
        // does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        mPriceTV.setText(instrument.getPriceString(ctx, mPriceTV));
        ((PianoActivity)getActivity()).setActiveDialog(this);
        // For Polish locales the YES and NO buttons get language-specific images loaded through
        // Picasso; other locales keep the images from the layout.
        if(Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.dialog_yes_selector_pl).placeholder(R.drawable.dialog_yes_selector_pl).into(yesBtn);
            Picasso.with(ctx).load(R.drawable.dialog_no_selector_pl).placeholder(R.drawable.dialog_no_selector_pl).into(noBtn);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always dismisses the dialog, so it never outlives the screen being left. Every
        // close (YES, NO, a touch outside, Back, the screen pausing) passes here, so the listener
        // takes picks again; after YES or NO this only repeats what their handlers told it.
        dismiss();
        callback.onNoClicked();
    }

    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView drops the fragment's references to the destroyed
        // views.
        ButterKnife.unbind(this);
    }
}
