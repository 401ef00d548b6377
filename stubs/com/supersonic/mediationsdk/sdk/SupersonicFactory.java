// Stand-in for the Supersonic mediation SDK's factory (no ad network here).
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {
    private static final Supersonic INSTANCE = new Supersonic();

    public static Supersonic getInstance() {
        return INSTANCE;
    }
}
