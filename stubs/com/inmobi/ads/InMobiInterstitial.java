// Stand-in for the InMobi SDK's interstitial (no ad network here): it never loads or shows.
package com.inmobi.ads;

public class InMobiInterstitial {
    public void load() {
    }

    public void show() {
    }
}
