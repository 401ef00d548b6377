// Stand-in for the Supersonic advertiser SDK (no ad network here): reports go nowhere.
package com.supersonicads.sdk;

import android.content.Context;

public class SSAAdvertiser {
    public void reportAppStarted(Context context) {
    }
}
