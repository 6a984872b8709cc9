/*
 * Shows a screen that offers a reward of notes for watching an interstitial ad. On view creation
 * it draws the reward amount followed by a cash-note icon, uses Polish button art when the device
 * language is Polish, and records in the Session that the ad screen was shown. A tap shows the
 * interstitial preloaded by AdMobLoader, if there is one, and blocks the back button through a
 * global flag. Closing the ad credits the reward, requests the next ad and frees back; a failed
 * load only frees back.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.commercial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.PianoApplication;
import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.admob.AdMobLoader;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class CommercialFragment extends Fragment {
    /**
     * Screen name sent to analytics in onResume.
     */
    private final String COMMERCIAL_TAG = "Commercial Fragment";
    private Context ctx;

    @Bind(R.id.commercial_fragment_notes_value_tv)
    TextView mNotesValueTV;

    @Bind(R.id.commercial_fragment_open_ad_btn)
    Button adBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here, before onCreateView, which relies on it for resources and
        // the session.
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back stays free until an ad is shown; the ad listener frees it again when the ad closes
        // or fails to load.
        Global.BACK_BUTTON_BLOCKED = false;

        View view = inflater.inflate(R.layout.fragment_commercial, container, false);
        ButterKnife.bind(this, view);

        Drawable image = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is sized to a square one text line tall so it sits in line with the number.
        image.setBounds(0, 0, mNotesValueTV.getLineHeight(), mNotesValueTV.getLineHeight());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(String.valueOf(Global.CASH_FOR_COMMERCIAL));
        sb.append("  ");
        // With a reward of 10 the text is "10  " (length 4) and the span covers index 2 to 3, so
        // the image replaces the first space and the second space stays as a gap after it.
        sb.setSpan(new ImageSpan(image, ImageSpan.ALIGN_BASELINE), sb.length() - 2, sb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNotesValueTV.setText(sb);

        if (Locale.getDefault().getLanguage().equals("pl")) {
            adBtn.setBackgroundResource(R.drawable.dialog_getreward_selector_pl);
        }

        // The flag is set as soon as the view is built, whether or not the ad is ever opened.
        Session.getInstance(ctx).setAdWasShown(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView(COMMERCIAL_TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.commercial_fragment_open_ad_btn)
    public void onOpenAdBtnClick() {
        InterstitialAd interstitialAd = AdMobLoader.getInstance().getInterstitialAd();
        // With no loaded ad the tap does nothing: back stays free and no reward is given.
        if (interstitialAd != null) {
            Global.BACK_BUTTON_BLOCKED = true;

            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The reward is credited only when the ad is closed.
                    Cash.getInstance(ctx).addCash(Global.CASH_FOR_COMMERCIAL);
                    // Starts loading the next interstitial so a later tap has one to show.
                    AdMobLoader.getInstance().requestInterstitialAd();

                    Global.BACK_BUTTON_BLOCKED = false;
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Global.BACK_BUTTON_BLOCKED = false;
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }
}
