// Stand-in for the Supersonic mediation SDK (no ad network here): lifecycle calls do nothing.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

public class Supersonic {
    public void onResume(Activity activity) {
    }
}
