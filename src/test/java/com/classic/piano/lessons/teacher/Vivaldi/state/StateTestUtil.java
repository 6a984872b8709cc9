/*
 * Static helpers shared by the state tests. They launch PianoActivity with a main launcher intent
 * and drain the main looper, either a fixed number of times or until a condition holds. They also
 * bind RecyclerView rows through the adapter, so rows can be read by position or by name whether
 * or not they are on screen. The tests call idle() or waitFor() after each click, so posted work
 * has run before they check results.
 */
package com.classic.piano.lessons.teacher.Vivaldi.state;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts PianoActivity as the launcher does and reads lists as their adapters bind them.
 */
class StateTestUtil {

    static ActivityController<PianoActivity> launch() throws Exception {
        ActivityController<PianoActivity> controller = Robolectric.buildActivity(PianoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        return controller;
    }

    /** Also lets ButterKnife's click debouncer (a static flag) take clicks again. */
    static void idle() throws Exception {
        // Five rounds of running the looper with a 10 ms sleep between them let work posted from
        // other threads reach the main thread and get run, which one idle() call could miss.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Polls every 20 ms for up to 20 s, running the main looper each round so background
        // callbacks can change the state being checked; on timeout the assertion fails with "timed
        // out".
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        // Idling first lets pending fragment transactions commit; the result is null when no
        // fragment has the tag, which tests use to check a dismissal.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Creates a new holder of the item's view type and binds it, so each call returns a new
        // view outside the RecyclerView that carries the listeners set while binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A row's holder bound first to one position and then reused for another, as a scrolled list does. */
    @SuppressWarnings("unchecked")
    static View rebind(RecyclerView rv, int first, int then) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        // The second bind goes to the same holder, as it does when a list reuses a row while
        // scrolling.
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    static List<String> names(RecyclerView rv, int nameId) {
        List<String> names = new ArrayList<>();
        // Binds every position to read its name, so the names follow the adapter's order and
        // include rows not shown on screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rv, i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    static View row(RecyclerView rv, int nameId, String name) {
        // The first row with this name is used; a missing name fails the assertion.
        int i = names(rv, nameId).indexOf(name);
        assertTrue("no row " + name, i >= 0);
        return row(rv, i);
    }
}
