/*
 * Robolectric tests that start PianoActivity from the package's launcher intent and check three
 * things: the keyboard, the screens reached through switchFragment, and the daily-alarm
 * notification path. Every test begins with launch, which builds the activity through setup and
 * then calls idle, so background loads have posted their results before any assertion. The first
 * test draws the decor view into a bitmap, writes it as a PNG and prints a tree of the visible
 * views that carry app ids. The alarm test follows the chain from alarm to broadcast, then to the
 * NotifyService start, then to the posted notification with id 1.
 */
package com.classic.piano.lessons.teacher.Vivaldi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.utils.notification.NotifyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, from the manifest's launcher intent. The first test also saves a
 * screenshot of the window (path from -Dscreenshot, else target/screenshot.png) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppLaunchTest {

    /**
     * Fails at once if the manifest's launcher is not PianoActivity; setup takes the activity
     * through create, start and resume and makes its window visible, which the isShown checks and
     * the screenshot need.
     */
    static PianoActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher activity", launcher);
        assertEquals(PianoActivity.class.getName(), launcher.getComponent().getClassName());
        PianoActivity activity = Robolectric.buildActivity(PianoActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /** Lets background work (AsyncTask, Rx io threads) finish and the main looper run what they post. */
    static void idle() {
        // Ten rounds of idling the main looper and sleeping 20 ms give worker threads about 200 ms
        // of real time; the final idle runs whatever they posted during the last sleep.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherIntentShowsTheKeyboardWithItsInstrumentAndToolbar() throws Exception {
        PianoActivity activity = launch();
        View keyboard = activity.findViewById(R.id.piano_activity_keyboard);
        assertNotNull(keyboard);
        assertTrue(keyboard.isShown());
        assertTrue(activity.findViewById(R.id.toolbar_pick_song_btn).isShown());
        assertNotNull("the saved instrument is loaded",
                ((com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard) keyboard).getInstrument());

        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size after setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        // mkdirs creates target or the -Dscreenshot folder when it is absent; its result is
        // ignored, and FileOutputStream fails if the folder still does not exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder shows = new StringBuilder();
        describe(root, shows, "");
        System.out.println("Screenshot: " + file + "\nThe screen shows:\n" + shows);
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped together with all its children, and
     * only printed views deepen the indent, so children of unnamed layouts line up at their
     * parent's level.
     */
    private static void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id or with an id at or below 0x7f000000, such as framework decor views,
        // are walked but not printed, so getResourceEntryName is only asked about the app's own
        // ids.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            out.append(indent).append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(view.getClass().getSimpleName()).append(")").append(text).append('\n');
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    @Test
    public void everyScreenOfTheActivityOpens() {
        PianoActivity activity = launch();
        // Codes 1001 through 1008 go to switchFragment in order; each one except 1007 must leave a
        // visible fragment tagged with its code as a string.
        for (int code = 1001; code <= 1008; code++) {
            // buttonClicked is cleared before every switch, so each code is tried from the same
            // flag state.
            activity.buttonClicked = false;
            activity.switchFragment(code);
            idle();
            if (code != 1007) {
                Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("" + code);
                assertNotNull("screen " + code, shown);
                assertTrue("screen " + code, shown.isVisible());
            }
        }
    }

    @Test
    public void dailyAlarmStartsTheNotifyServiceWhichPostsTheNotification() {
        PianoActivity activity = launch();
        // The next scheduled alarm is the one set during launch, and it must repeat once a day.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm's PendingIntent is replayed by hand: its saved intent is broadcast, and after
        // idle the receiver's startService shows up as the next started service.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        activity.sendBroadcast(broadcast);
        idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(NotifyService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records startService, so the test creates the service and delivers one
        // start command itself.
        Robolectric.buildService(NotifyService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // IntentService handles the intent on its own worker thread.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(1) == null; i++) {
            idle();
        }
        // The notification with id 1 must carry the notification string as its title.
        Notification posted = shadowOf(nm).getNotification(1);
        assertNotNull(posted);
        assertEquals(activity.getString(R.string.notification), shadowOf(posted).getContentTitle());
    }
}
