/*
 * Sends an error report for the given id, with an optional message typed into the dialog. Tapping
 * yes or using the editor action sends the report once through ServiceGenerator on an io thread
 * and shows a toast right away. Global.IS_LOADING stays true until the reply or error arrives on
 * the main thread, where the dialog dismisses. Any close clears the host PianoActivity's active
 * dialog in onDismiss.
 */
package com.classic.piano.lessons.teacher.Vivaldi.activities.piano.fragments.picksong.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.activities.piano.PianoActivity;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.service.ErrorChecker;
import com.classic.piano.lessons.teacher.Vivaldi.service.ServiceGenerator;
import com.classic.piano.lessons.teacher.Vivaldi.service.model.Message;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendErrorDialogFragment extends DialogFragment {
    @Bind(R.id.error_dialog_question_tv)
    TextView mQuestionTV;
    @Bind(R.id.error_dialog_message_et)
    EditText messageEt;


    /**
     * The report id, passed unchanged to sendReport.
     */
    int id;
    Context context;
    /**
     * Set by the first send, so further editor actions or taps before the dialog closes send no
     * second report.
     */
    boolean sent;
    @OnClick(R.id.error_dialog_yes_btn)
    public void onYesClick(){
        if (sent) return;
        sent = true;
        Global.IS_LOADING = true;
        // The toast appears before the request is made, so it shows even if sending fails later.
        Toast.makeText(context, getResources().getString(R.string.error_reported), Toast.LENGTH_SHORT).show();
        String message = "";
        // Text of four or more characters is sent. Shorter text, such as "abc", is replaced by an
        // empty message.
        if (messageEt.getText().toString().length() > 3)
            message = messageEt.getText().toString();
        Observable<Message> observable = ServiceGenerator.getInstance().sendReport(id, ServiceGenerator.getToken(), message);
        // The request runs on the io scheduler, and results come back on the main thread, where
        // dismiss and the loading flag are handled.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Message>() {
                    @Override
                    public void onCompleted() {
                        // Only logs; onNext has already dismissed the dialog.
                        Log.e("completed", "service");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When ErrorChecker.checkError returns true, a new token is generated. The
                        // report itself is not resent, and the dialog still closes.
                        if (ErrorChecker.checkError(e.toString(), context))
                            ServiceGenerator.generateToken();
                        Log.e("myERROR", e.toString());
                        dismiss();
                        Global.IS_LOADING = false;
                    }

                    @Override
                    public void onNext(Message message) {
                        Global.IS_LOADING = false;
                        dismiss();

                    }
                });

    }

    @OnEditorAction(R.id.error_dialog_message_et)
    public boolean onEnter(){
        onYesClick();
        return true;
    }


    public static SendErrorDialogFragment newInstance(int id, Context context){
        SendErrorDialogFragment dialog = new SendErrorDialogFragment();
        // STYLE_NO_FRAME with theme 0 removes the frame and keeps the default theme. context and
        // id are set only here.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        dialog.context = context;
        dialog.id = id;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_error, container, false);
        ButterKnife.bind(this, view);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        ((PianoActivity)getActivity()).setActiveDialog(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause closes the dialog, and onDismiss then clears the active-dialog registration.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((PianoActivity)getActivity()).setActiveDialog(null);
        super.onDismiss(dialog);
    }
}
