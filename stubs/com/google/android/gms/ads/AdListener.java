// Stand-in for the AdMob SDK's AdListener (no ad network here): no ad ever loads, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
