package com.classic.piano.lessons.teacher.Vivaldi;

import android.app.Application;

import com.classic.piano.lessons.teacher.Vivaldi.admob.AdMobLoader;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.application.ApplicationComponent;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.application.ApplicationModule;
import com.classic.piano.lessons.teacher.Vivaldi.dagger.di.application.DaggerApplicationComponent;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The manifest's application. It sets up, once per process, what every screen takes without asking:
 * the analytics trackers, the ad loader, the application graph and the app's folders.
 */
public class PianoApplication extends Application {

    private static PianoApplication instance;
    private ApplicationComponent component;

    public static synchronized PianoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        AdMobLoader.newInstance(this);
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        component.injectApplication(this);
        Global.createDirectories(this);
    }

    public synchronized Tracker getGoogleAnalyticsTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /**
     * Sends one screen view hit named screenName through the application's tracker.
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
