package com.classic.piano.lessons.teacher.Vivaldi.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft (on-screen text) keyboard.
 */
public class KeyboardUtil {

    /** Hides the soft keyboard shown for view; nothing to do without a focused view. */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
