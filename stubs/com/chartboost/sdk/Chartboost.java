// Stand-in for the Chartboost SDK (no ad network here): no interstitial shows, so Back is never taken.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void showInterstitial(String location) {
    }
}
