// Stand-in for the Google+ "+1" button (com.google.android.gms.plus): a plain button-like view that
// shows "+1" and keeps the page it was initialised with; no sign-in service is reached.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PlusOneButton extends TextView {
    private String url;

    public PlusOneButton(Context context) {
        this(context, null);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setGravity(Gravity.CENTER);
    }

    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }
}
