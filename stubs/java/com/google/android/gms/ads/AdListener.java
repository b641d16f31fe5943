/*
 * Stand-in for the Mobile Ads SDK's ad listener: every event does nothing unless overridden.
 * See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
