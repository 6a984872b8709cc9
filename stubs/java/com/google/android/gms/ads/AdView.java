// Stand-in for Google Play services ads (com.google.android.gms.ads): no ad network is reached; the
// banner is a plain placeholder strip of the ad size's height that says where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(224, 224, 224));
        setTextColor(Color.rgb(48, 48, 48));
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize.getHeight(),
                getResources().getDisplayMetrics()));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The placeholder is shown at once; there is nothing to fetch. */
    public void loadAd(AdRequest request) {
        setVisibility(VISIBLE);
    }
}
