// Stand-in for the AdMob SDK's InterstitialAd (no ad network here): it never loads, a request only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd " + adUnitId + ": no ad network here");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
