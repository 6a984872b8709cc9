// Stand-in for Google Play services ads (com.google.android.gms.ads): the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
