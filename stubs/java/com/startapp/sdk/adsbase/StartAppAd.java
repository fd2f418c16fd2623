// Stand-in for the StartApp SDK (not available here): only the members this app calls.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/** An interstitial that never fills: every load ends in onFailedToReceiveAd. */
public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    /**
     * Does nothing here, since no splash ad exists.
     */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        failLater(listener);
    }

    /** Nothing is loaded, so nothing is displayed. */
    public boolean showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
        return false;
    }
}
