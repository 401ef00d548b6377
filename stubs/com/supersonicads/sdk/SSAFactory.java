// Stand-in for the Supersonic advertiser SDK's factory (no ad network here).
package com.supersonicads.sdk;

public final class SSAFactory {
    private static final SSAAdvertiser INSTANCE = new SSAAdvertiser();

    public static SSAAdvertiser getAdvertiserInstance() {
        return INSTANCE;
    }
}
