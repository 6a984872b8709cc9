package com.classic.piano.lessons.teacher.Vivaldi.service.model;

import com.google.gson.annotations.Expose;

/**
 * The server's answer to a call that sends something: a short text.
 */
public class Message {

    @Expose
    String message;

    public String getMessage() {
        return message;
    }
}
