/*
 * Keeps one process-wide holder of a banner ad and an interstitial ad. newInstance replaces the
 * static instance, its constructor starts loading both ads, and getInstance then returns it. The
 * banner retries after each failed load, and loadAdBanner moves the single banner view into
 * whichever layout asks for it. getInterstitialAd hands out the interstitial only when it is
 * loaded and the rerequest delay has passed since the last handout, then restarts that delay.
 * isInterstitialLoaded checks the same two conditions without changing any state.
 */
package com.classic.piano.lessons.teacher.Vivaldi.admob;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobLoader {
    public static final int INTERSTITIAL_INACTIVITY_MINIMUM = 99915000;
    /**
     * This is compared with differences of System.currentTimeMillis, so it is a span in
     * milliseconds; AFTER_FAIL_DELAY is likewise passed as a millisecond delay.
     */
    public static final int INTERSTITIAL_REREQUEST_DELAY = 999110000;
    private static final int AFTER_FAIL_DELAY = 999110000;
    /**
     * Null until newInstance runs, so getInstance returns null before then.
     */
    private static AdMobLoader instance;
    private AdView mAdViewBanner;
    private AdRequest adRequest;
    private AdRequest interstitialRequest;
    private InterstitialAd mInterstitialAd;
    private long lastInterstitialRequest;
    private Context ctx;

    public static AdMobLoader newInstance(Context ctx) {
        instance = null;
        instance = new AdMobLoader(ctx);
        return instance;
    }

    public static AdMobLoader getInstance() {
        return instance;
    }

    private AdMobLoader(Context ctx) {
        this.ctx = ctx;
        requestBannerAds();
        requestInterstitialAd();
        // Backdating by the full delay lets the first loaded interstitial be handed out early. now
        // minus (start minus delay) equals delay plus elapsed time, which passes the strict
        // greater-than test once one millisecond has elapsed.
        lastInterstitialRequest = System.currentTimeMillis() - INTERSTITIAL_REREQUEST_DELAY;
    }

    public void requestBannerAds() {
        // Each call creates a fresh AdView, and loadAdBanner afterwards places only this newest
        // one.
        mAdViewBanner = new AdView(ctx);
        mAdViewBanner.setAdSize(AdSize.BANNER);
        mAdViewBanner.setAdUnitId(ctx.getString(R.string.ADMOB_BANNER));
        mAdViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // new Handler() binds to the looper of the thread delivering the failure, and a
                // failed retry triggers this same listener again, so retries continue every
                // AFTER_FAIL_DELAY until a load succeeds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adRequest = new AdRequest.Builder().build();
                        mAdViewBanner.loadAd(adRequest);
                    }
                }, AFTER_FAIL_DELAY);
            }
        });
        adRequest = new AdRequest.Builder().build();
        mAdViewBanner.loadAd(adRequest);
    }

    public void requestInterstitialAd() {
        // Each call replaces the interstitial, which has no listener, so nothing here reloads it
        // after it is shown or fails.
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(ctx.getString(R.string.ADMOB_FULL));

        interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
    }

    public void loadAdBanner(RelativeLayout layAd) {
        // A view can have only one parent, so the banner is detached from its previous layout
        // before being added to the new one.
        if (mAdViewBanner.getParent() != null) {
            ViewGroup parent = (ViewGroup)mAdViewBanner.getParent();
            parent.removeView(mAdViewBanner);
        }
        layAd.addView(mAdViewBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public boolean isInterstitialLoaded() {
        boolean loaded = mInterstitialAd.isLoaded();
        boolean intervalPassed;
        // Example: if the last handout was the delay plus 5 ms ago, intervalPassed is true; at
        // exactly the delay it is still false.
        if (System.currentTimeMillis() - lastInterstitialRequest > INTERSTITIAL_REREQUEST_DELAY) {
            intervalPassed = true;
        } else intervalPassed = false;

        if (loaded && intervalPassed) return true;
        else return false;
    }

    public InterstitialAd getInterstitialAd(){
        if (System.currentTimeMillis() - lastInterstitialRequest > INTERSTITIAL_REREQUEST_DELAY) {
            if (mInterstitialAd.isLoaded()) {
                // The timer restarts only when an ad is returned, so a null result leaves the next
                // call free to try again.
                lastInterstitialRequest = System.currentTimeMillis();
                return mInterstitialAd;
            } else return null;
        } else return null;
    }
}
