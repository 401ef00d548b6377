// Stand-in for the Unity Ads SDK (no ad network here): init reports onFetchFailed, nothing can show.
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds {
    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        listener.onFetchFailed();
    }

    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return false;
    }

    public static void show() {
    }
}
