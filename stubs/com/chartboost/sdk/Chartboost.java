// Stand-in for the interstitial ad SDK: it tracks its activity, its sessions and whether an
// interstitial is showing; nothing is fetched or drawn.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    private static final Chartboost INSTANCE = new Chartboost();

    Activity activity;
    int sessions;
    boolean showing;

    public static Chartboost sharedChartboost() {
        return INSTANCE;
    }

    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        this.activity = activity;
        showing = false;
    }

    public void startSession() {
        sessions++;
    }

    public void showInterstitial() {
        showing = true;
    }

    public boolean onBackPressed() {
        boolean closed = showing;
        showing = false;
        return closed;
    }

    public void onStart(Activity activity) {
        this.activity = activity;
    }

    public void onStop(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
