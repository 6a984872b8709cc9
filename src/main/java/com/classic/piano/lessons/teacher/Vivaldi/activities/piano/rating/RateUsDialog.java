/*
 * Shows a frameless rate-the-app dialog and records each choice with analytics. newInstance builds
 * the dialog, and onAttach requires the host to implement Listener. onCreate fetches the Session
 * and a tracker that the click handlers and onCreateView use. onCreateView inflates and binds the
 * buttons, swapping in Polish button images when the device language is pl. Rate and Never turn
 * off future prompts through Session, while Later only closes the dialog, and onDestroyView marks
 * the prompt as shown whichever choice was made.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RateUsDialog extends DialogFragment {

    /**
     * Empty marker interface: onAttach casts the host to it only to check that the host declares
     * it, and the stored callback is not called here.
     */
    public interface Listener {

    }

    @Bind(R.id.rate_us_dialog_thank_you)
    TextView mInfo;

    @Bind(R.id.rate_us_dialog_later_button)
    ImageButton laterBtn;

    @Bind(R.id.rate_us_dialog_never_button)
    ImageButton neverBtn;

    @Bind(R.id.rate_us_dialog_rate_button)
    ImageButton rateBtn;

    /**
     * These are set in onCreate, and the click handlers and onCreateView dereference them, so none
     * of those may run before onCreate.
     */
    private Session session;
    private Context ctx;
    private Tracker mTracker;

    private Listener callback;

    @OnClick(R.id.rate_us_dialog_rate_button)
    public void onRateUsButtonClicked() {
        try {
            // The whole handler sits in a try that drops IllegalStateException, so if dismiss or
            // startActivity fails after the fragment has lost its state or host, the click ends
            // silently.
            mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("RateNow").build());
            dismiss();
            // The flag is cleared before the store launch, so the prompt stays off even if opening
            // the store fails below.
            session.setShowRating(false);

            if (Session.getInstance(ctx).getRatingDate().equals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()))) {

            }

            // A market URI needs an installed store app; with none, startActivity throws
            // ActivityNotFoundException and the https page is opened instead.
            Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it as a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // No store app installed, open the store page in a browser instead
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
            }
        } catch (IllegalStateException ignored) {}
    }

    @OnClick(R.id.rate_us_dialog_later_button)
    public void onLaterButtonClicked() {
        // Later records the event and closes without touching Session, so the prompt may be shown
        // again.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("RateLater").build());
        dismiss();
    }

    @OnClick(R.id.rate_us_dialog_never_button)
    public void onNeverButtonClicked() {
        mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("RateNever").build());
        dismiss();
        // Never clears the same flag as Rate but does not open the store.
        session.setShowRating(false);
    }

    public static RateUsDialog newInstance() {
        RateUsDialog dialog = new RateUsDialog();
        // STYLE_NO_FRAME with theme 0 takes the default theme for that style and draws no frame,
        // so the layout supplies all the visuals.
        dialog.setStyle(STYLE_NO_FRAME, 0);
        return dialog;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            // If the host does not implement Listener, this throws with the host's description
            // plus Global.NO_LISTENER, so a wrong host fails at attach time.
            callback = (Listener) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + Global.NO_LISTENER);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses inside the dialog go to the host activity instead of just cancelling the
        // dialog.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
        session = Session.getInstance(ctx);
        // A new tracker is built from the app_tracker config each time the fragment is created.
        mTracker = GoogleAnalytics.getInstance(getContext()).newTracker(R.xml.app_tracker);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opened is sent every time the view is created, so recreating the view logs it again.
        mTracker.send(new HitBuilders.EventBuilder().setCategory("OpenRating").setAction("Opened").build());
        View view = inflater.inflate(R.layout.dialog_rate_us, container, false);
        ButterKnife.bind(this, view);

        // requestFeature must precede adding content; DialogFragment sets the returned view as the
        // dialog's content after onCreateView, so this call comes early enough.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Polish button graphics
        if (Locale.getDefault().getLanguage().equals("pl")) {
            // The placeholder and the loaded image are the same drawable, so the Polish graphic
            // shows immediately.
            Picasso.with(ctx).load(R.drawable.dialog_rate_selector_pl).placeholder(R.drawable.dialog_rate_selector_pl).into(rateBtn);
            Picasso.with(ctx).load(R.drawable.dialog_later_selector_pl).placeholder(R.drawable.dialog_later_selector_pl).into(laterBtn);
            Picasso.with(ctx).load(R.drawable.dialog_never_selector_pl).placeholder(R.drawable.dialog_never_selector_pl).into(neverBtn);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs on every view teardown, including dismissal by any button or by back, so the
        // shown flag is set even if the user picked nothing.
        session.setRatingWasShown(true);
        ButterKnife.unbind(this);
    }
}
