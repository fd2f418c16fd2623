// Stand-in for Google Mobile Ads (not available here): only the members this app calls.
package com.google.android.gms.ads;

/** Callbacks of a load; every stand-in load ends in onAdFailedToLoad. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
