/*
 * Drives the tutorial overlay, the rating prompt, the ad offer and the banner through a launched
 * PianoActivity. It checks the views, dialogs, started intents and stored values each path leaves.
 * Every test launches its own activity. The helpers at the end click a view, find a dialog
 * fragment by tag or idle the looper, and each one idles after acting, so posted transactions and
 * loader results are in place before the next assertion. Static flags in Global are reset before
 * each test, and each test ends with one more idle.
 */
package com.classic.piano.lessons.teacher.Vivaldi.piano;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Cash;
import com.classic.piano.lessons.teacher.Vivaldi.preferences.Session;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12 (the tutorial over the song picker) and job 13 (rating prompt, ad offer, banner), driven
 * from PianoActivity on a fresh install. The inactivity timer that opens the prompt and the offer
 * fires only after 99915000 ms of real time, so the tests call the methods it calls.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * These fields are static, so a value left by one test would carry into the next test in the
     * same process.
     */
    @Before
    public void freshProcess() {
        Global.REMEMBER_SEARCH = false;
        Global.BACK_BUTTON_BLOCKED = false;
    }

    @After
    public void settle() throws Exception {
        // Lets work posted by the test's last action run before the test ends.
        idle();
    }

    @Test
    public void tutorialWalksStepsOneToSevenEndsOrRestartsAndStopsAtTheFourthOpening() throws Exception {
        PianoActivity activity = launch().get();
        openSongPicker(activity);
        View overlay = activity.findViewById(R.id.tutorial_rl);
        View prev = activity.findViewById(R.id.tutorial_left_ib);
        assertTrue(overlay.isShown());
        // Step 1 shows the mode text and hides the back arrow, since no step comes before it.
        assertStep(activity, R.string.tutorial_mode_2);
        assertEquals(View.GONE, prev.getVisibility());
        click(activity.findViewById(R.id.tutorial_right_ib));
        assertStep(activity, R.string.tutorial_record_2);
        assertEquals(View.VISIBLE, prev.getVisibility());
        click(prev);
        assertStep(activity, R.string.tutorial_mode_2);
        assertEquals(View.GONE, prev.getVisibility());

        // Five forward clicks walk steps 2 to 6, checking the text of each.
        for (int text : new int[]{R.string.tutorial_record_2, R.string.tutorial_fav_2,
                R.string.tutorial_download_2, R.string.tutorial_error_2, R.string.tutorial_search_2}) {
            click(activity.findViewById(R.id.tutorial_right_ib));
            assertStep(activity, text);
        }
        // One more forward click leaves step 6, hides the overlay and opens the end dialog tagged
        // CLOSE TUTORIAL.
        DialogFragment end = walkToStepSeven(activity);
        assertEquals(app.getString(R.string.end_tutorial), text(end.getView(), R.id.close_tutorial_dialog_question_tv));

        // "again" starts over from step 1
        click(end.getView().findViewById(R.id.close_tutorial_dialog_no_btn));
        assertNull(dialog(activity, "CLOSE TUTORIAL"));
        assertTrue(overlay.isShown());
        assertStep(activity, R.string.tutorial_mode_2);
        // Five forward clicks bring the restarted tutorial back to step 6, so walkToStepSeven can
        // reach the end dialog again.
        for (int step = 2; step <= 6; step++) {
            click(activity.findViewById(R.id.tutorial_right_ib));
        }

        // OK with "do not show again" left unchecked closes it for now only
        end = walkToStepSeven(activity);
        click(end.getView().findViewById(R.id.close_tutorial_dialog_yes_btn));
        assertNull(dialog(activity, "CLOSE TUTORIAL"));
        assertFalse(overlay.isShown());
        // Openings 2 and 3 still show the tutorial from step 1.
        for (int opening = 2; opening <= 3; opening++) {
            reopenSongPicker(activity);
            assertTrue("opening " + opening, activity.findViewById(R.id.tutorial_rl).isShown());
            assertStep(activity, R.string.tutorial_mode_2);
        }
        // the fourth opening marks the tutorial shown
        reopenSongPicker(activity);
        assertFalse(activity.findViewById(R.id.tutorial_rl).isShown());
    }

    /** In Polish the end of the tutorial keeps its OK and "again" buttons, with no yes/no image over them. */
    @Test
    @Config(qualifiers = "pl")
    public void theTutorialsEndInPolishShowsOkAndAgainUncovered() throws Exception {
        PianoActivity activity = launch().get();
        openSongPicker(activity);
        for (int step = 2; step <= 6; step++) {
            click(activity.findViewById(R.id.tutorial_right_ib));
        }
        View end = walkToStepSeven(activity).getView();
        // A null drawable means no image is set on either button under the pl qualifier.
        assertNull(((ImageButton) end.findViewById(R.id.close_tutorial_dialog_yes_btn)).getDrawable());
        assertNull(((ImageButton) end.findViewById(R.id.close_tutorial_dialog_no_btn)).getDrawable());
    }

    @Test
    public void closeButtonAsksFirstAndDoNotShowAgainKeepsTheTutorialClosed() throws Exception {
        PianoActivity activity = launch().get();
        openSongPicker(activity);
        // One forward click first, so the test can see the tutorial resume at step 2 rather than
        // step 1.
        click(activity.findViewById(R.id.tutorial_right_ib));
        click(activity.findViewById(R.id.tutorial_close_ib));
        // This dialog's tag differs in case from the end dialog's, so the two are found
        // separately.
        DialogFragment close = dialog(activity, "Close tutorial");
        assertEquals(app.getString(R.string.close_tutorial_question), text(close.getView(), R.id.close_tutorial_dialog_question_tv));

        // no: the tutorial goes on where it was
        click(close.getView().findViewById(R.id.close_tutorial_dialog_no_btn));
        assertNull(dialog(activity, "Close tutorial"));
        assertTrue(activity.findViewById(R.id.tutorial_rl).isShown());
        assertStep(activity, R.string.tutorial_record_2);

        click(activity.findViewById(R.id.tutorial_close_ib));
        close = dialog(activity, "Close tutorial");
        // Checking the box before yes makes the close last: the reopening below finds no overlay.
        click(close.getView().findViewById(R.id.close_tutorial_dialog_checkbox));
        click(close.getView().findViewById(R.id.close_tutorial_dialog_yes_btn));
        assertNull(dialog(activity, "Close tutorial"));
        assertFalse(activity.findViewById(R.id.tutorial_rl).isShown());

        reopenSongPicker(activity);
        assertFalse(activity.findViewById(R.id.tutorial_rl).isShown());
    }

    @Test
    public void rateOpensTheStoreAndThePromptNeverShowsAgain() throws Exception {
        PianoActivity activity = launch().get();
        // The promo text opens the rating dialog directly, without the inactivity timer.
        click(activity.findViewById(R.id.piano_activity_rating_promo_tv));
        DialogFragment rate = dialog(activity, Global.RATE_US_TAG);
        assertTrue(rate.getDialog().isShowing());
        click(rate.getView().findViewById(R.id.rate_us_dialog_rate_button));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent uses the market scheme with this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertNull(dialog(activity, Global.RATE_US_TAG));

        // After rating, a further call opens nothing.
        activity.openRateUsDialogIfPossible();
        assertNull(dialog(activity, Global.RATE_US_TAG));
    }

    @Test
    public void laterLetsThePromptComeBackNeverStopsIt() throws Exception {
        PianoActivity activity = launch().get();
        activity.openRateUsDialogIfPossible();
        click(dialog(activity, Global.RATE_US_TAG).getView().findViewById(R.id.rate_us_dialog_later_button));
        assertNull(dialog(activity, Global.RATE_US_TAG));
        // Later leaves showRating set, which lets the next call open the prompt again.
        assertTrue(Session.getInstance(app).getShowRating());

        activity.openRateUsDialogIfPossible();
        DialogFragment rate = dialog(activity, Global.RATE_US_TAG);
        assertTrue(rate.getDialog().isShowing());
        click(rate.getView().findViewById(R.id.rate_us_dialog_never_button));
        assertNull(dialog(activity, Global.RATE_US_TAG));
        // Unlike rate, never starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.openRateUsDialogIfPossible();
        assertNull(dialog(activity, Global.RATE_US_TAG));
    }

    @Test
    public void adOfferPaysCashAfterTheInterstitialAndTheBannerSitsInTheAdLayout() throws Exception {
        ActivityController<PianoActivity> controller = launch();
        PianoActivity activity = controller.get();
        // Exactly one banner must be shown before the offer, so the count after resuming can be
        // compared.
        assertBannerOnce(activity);
        int before = Cash.getInstance(app).getCash();

        // Calls what the inactivity timer would call, and the offer appears as the fragment tagged
        // 1006.
        activity.openInterstitialAdIfAvailable();
        idle();
        Fragment offer = activity.getSupportFragmentManager().findFragmentByTag("1006");
        assertTrue(offer.isVisible());
        // The label starts with the reward amount followed by a space.
        assertTrue(text(offer.getView(), R.id.commercial_fragment_notes_value_tv).startsWith(Global.CASH_FOR_COMMERCIAL + " "));
        click(offer.getView().findViewById(R.id.commercial_fragment_open_ad_btn));
        // The reward is credited on the click, before the activity is paused and resumed.
        assertEquals(before + Global.CASH_FOR_COMMERCIAL, Cash.getInstance(app).getCash());

        // a real interstitial covers the activity; coming back from it closes the offer
        controller.pause().resume();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1006"));
        // Nothing of the offer may stay on the back stack after it closes.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Resuming must not add a second banner, and the instrument must still make sound.
        assertBannerOnce(activity);
        assertSounds(activity);
    }

    @Test
    public void anOfferLeftWithoutTheAdClosesWithBack() throws Exception {
        PianoActivity activity = launch().get();
        activity.openInterstitialAdIfAvailable();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1006").isVisible());
        // Back with the offer open and no ad clicked removes the offer.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1006"));
    }

    /** A key played on the keyboard's instrument reaches the audio output. */
    private static void assertSounds(PianoActivity activity) throws Exception {
        // Atomic because the listener and this loop may run on different threads.
        AtomicInteger bytes = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> bytes.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(sink);
        try {
            ((Keyboard) activity.findViewById(R.id.piano_activity_keyboard)).getInstrument().startNote(60);
            // Polls up to 100 times 20 ms, about 2 s, stopping at the first written byte.
            for (int i = 0; i < 100 && bytes.get() == 0; i++) {
                Thread.sleep(20);
            }
            assertTrue(bytes.get() > 0);
        } finally {
            // Removed in finally because the listener is registered statically and would otherwise
            // outlive a failed assertion.
            ShadowAudioTrack.removeAudioDataListener(sink);
        }
    }

    private static void assertBannerOnce(PianoActivity activity) {
        ViewGroup layout = activity.findViewById(R.id.piano_activity_admob_rl);
        int banners = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Only AdView children that are shown count, so a hidden banner or a second one makes
            // the count differ from 1.
            if (layout.getChildAt(i) instanceof AdView && layout.getChildAt(i).isShown()) {
                banners++;
            }
        }
        assertEquals(1, banners);
    }

    private DialogFragment walkToStepSeven(PianoActivity activity) throws Exception {
        click(activity.findViewById(R.id.tutorial_right_ib));
        // Leaving step 6 hides the overlay, and the end dialog takes its place.
        assertFalse(activity.findViewById(R.id.tutorial_rl).isShown());
        DialogFragment end = dialog(activity, "CLOSE TUTORIAL");
        assertTrue(end.getDialog().isShowing());
        return end;
    }

    private void assertStep(PianoActivity activity, int text) {
        // Searches from the decor view, so the tutorial text is found anywhere in the window.
        assertEquals(app.getString(text), text(activity.getWindow().getDecorView(), R.id.tutorial_text_tv));
    }

    private static void openSongPicker(PianoActivity activity) throws Exception {
        click(activity.findViewById(R.id.toolbar_pick_song_btn));
    }

    private static void reopenSongPicker(PianoActivity activity) throws Exception {
        // Back closes the picker, and idling lets the close finish before the button opens it
        // again. Each call counts as one more opening of the tutorial.
        activity.onBackPressed();
        idle();
        openSongPicker(activity);
    }

    private static ActivityController<PianoActivity> launch() throws Exception {
        ActivityController<PianoActivity> controller = Robolectric.buildActivity(PianoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // setup takes the activity through to resumed, and idling then lets its start-up loaders
        // finish.
        idle();
        return controller;
    }

    private static DialogFragment dialog(PianoActivity activity, String tag) throws Exception {
        // Idling first applies pending commits and dismissals, so a dialog that is absent or
        // dismissed comes back null.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets the main looper run what the click posted (ButterKnife's debouncer too). */
    private static void click(View view) throws Exception {
        view.performClick();
        idle();
    }

    /** Lets background loaders finish and the main looper run what they post. */
    private static void idle() throws Exception {
        // Five rounds of idle plus a 10 ms sleep give background loaders real time and run what
        // they post after each round. A single idle would miss work posted after it returned.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
