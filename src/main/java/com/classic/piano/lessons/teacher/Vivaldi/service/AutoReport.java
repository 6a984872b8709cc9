package com.classic.piano.lessons.teacher.Vivaldi.service;

import android.content.Context;
import android.util.Log;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.Message;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Reports a downloaded song that failed to load, without asking the user.
 */
public class AutoReport {

    /**
     * songId is the page id of a downloaded song, or -1 (Global.ERROR_ID for every other song),
     * which sends nothing. As in SendErrorDialogFragment, a refused token is renewed for the next
     * call.
     */
    public static void autoReport(int songId, final Context ctx) {
        if (songId == -1)
            return;
        ServiceGenerator.getInstance()
                .sendReport(songId, ServiceGenerator.getToken(), ctx.getString(R.string.auto_report_message))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("AutoReport", e.toString());
                        if (ErrorChecker.checkError(e.toString(), ctx))
                            ServiceGenerator.generateToken();
                    }

                    @Override
                    public void onNext(Message message) {
                        Log.i("AutoReport", message.getMessage());
                    }
                });
    }
}
