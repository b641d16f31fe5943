/*
 * Stand-in for the Mobile Ads SDK, which no reachable registry serves: there is no ad service
 * here. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here, unlike the SDK, which initializes ad loading.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
