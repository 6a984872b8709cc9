/*
 * Asks the user to confirm buying one song. newInstance stores the context, a "<id>_<price>"
 * string and a listener. onCreateView parses the id and price, shows the price with a banknote
 * icon and registers the dialog as the PianoActivity's active dialog. Yes spends Cash and records
 * the song in SongsOwned only when the balance covers the price, and otherwise shows a toast. Both
 * buttons and pausing end in dismiss, which clears the active-dialog entry before closing.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.SongsOwned;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class BuySongDialogFragment extends DialogFragment {

    @Bind(R.id.buy_dialog_price_tv)
    TextView mPriceTV;

    @Bind(R.id.buy_dialog_question_tv)
    TextView mQuestionTv;

    @Bind(R.id.buy_dialog_yes_btn)
    ImageButton yesBtn;

    @Bind(R.id.buy_dialog_no_btn)
    ImageButton noBtn;

    Context ctx;
    String songName;
    String songData;
    BoughtListener callback;
    /**
     * price and songId are filled only in onCreateView, so onYesClick depends on the view having
     * been created first.
     */
    int price;
    String songId;

    @OnClick(R.id.buy_dialog_yes_btn)
    public void onYesClick() {
        // The comparison is >=, so an exact balance is enough: with cash 150 and price 150 the
        // purchase goes through and leaves 0.
        if (Cash.getInstance(ctx).getCash() >= price) {
            // Passing the negated price to addCash takes the amount away from the balance.
            Cash.getInstance(ctx).addCash(-price);
            new SongsOwned(ctx).addSong(songId);
            // The listener is told only after the balance and the owned-songs record have been
            // updated, so its handler sees the song as owned.
            callback.onSongBought();
            dismiss();
        } else {
            Toast.makeText(ctx, R.string.buy_song_dialog_not_enough_resources, Toast.LENGTH_LONG)
                    .show();
            dismiss();
        }
    }

    @OnClick(R.id.buy_dialog_no_btn)
    public void onNoClick() {
        dismiss();
    }

    public interface BoughtListener {
        void onSongBought();
    }

    /**
     * The arguments are written straight into fields rather than into an arguments bundle, so they
     * exist only on this instance; theme 0 keeps the default theme for the frameless style.
     */
    public static BuySongDialogFragment newInstance(Context ctx, String songName,
                                                    String songData, BoughtListener callback) {
        BuySongDialogFragment frag = new BuySongDialogFragment();
        frag.ctx = ctx;
        frag.songName = songName;
        frag.songData = songData;
        frag.callback = callback;
        frag.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_buy, container, false);

        ButterKnife.bind(this, view);
        // requestFeature has to run before the window's content is set, and DialogFragment sets
        // that content after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // songData has the form "<songId>_<price>"
        String[] songInfo = songData.split("_");
        // split keeps only the first two parts here: "17_200" gives songId "17" and price 200. A
        // string without "_" fails on the array index, and a non-numeric price throws
        // NumberFormatException.
        price = Integer.valueOf(songInfo[1]);
        songId = songInfo[0];

        mQuestionTv.setText(getResources().getString(R.string.buy_song_dialog_question));
        // fillTV reads price, so it must come after the parsing above.
        fillTV();

        ((PianoActivity)getActivity()).setActiveDialog(this);

        // In a Polish locale the button images are swapped. The placeholder is the same drawable,
        // so the image appears immediately rather than waiting for Picasso's load.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            Picasso.with(ctx).load(R.drawable.dialog_yes_selector_pl).
                    placeholder(R.drawable.dialog_yes_selector_pl).
                    into(yesBtn);

            Picasso.with(ctx).load(R.drawable.dialog_no_selector_pl).
                    placeholder(R.drawable.dialog_no_selector_pl).
                    into(noBtn);
        }
        return view;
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

    /**
     * getActivity must be a PianoActivity here, and the activity's reference is cleared before the
     * fragment is removed.
     */
    @Override
    public void dismiss() {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Builds "<price>  " and places the banknote icon over the first of the two trailing spaces.
     * For price 150 the text is "150  " with length 5; the span covers index 3 to 4, so the icon
     * sits on character 3 and the last space stays as a gap. The icon is scaled to a square one
     * text line high.
     */
    private void fillTV() {

        Drawable d = ctx.getResources().getDrawable(R.drawable.cash_note);
        d.setBounds(0, 0, mPriceTV.getLineHeight(), mPriceTV.getLineHeight());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(String.valueOf(price));
        sb.append("  ");
        sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), sb.length() - 2,
                sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceTV.setText(sb);
    }
}
