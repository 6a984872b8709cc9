package com.classic.piano.lessons.teacher.Vivaldi.service;

import android.content.Context;

import com.classic.piano.lessons.teacher.Vivaldi.R;

/**
 * Reads a failed call's error text.
 */
public class ErrorChecker {

    /**
     * True when the server refused the token (retrofit's "HTTP 401"), so the caller makes a new
     * one. Other failures (no connection, other codes) give false.
     */
    public static boolean checkError(String error, Context ctx) {
        return error != null && error.contains(ctx.getString(R.string.token_refused));
    }
}
