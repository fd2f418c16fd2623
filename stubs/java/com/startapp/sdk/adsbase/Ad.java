// Stand-in for the StartApp SDK (not available here): only the members this app calls.
package com.startapp.sdk.adsbase;

import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class Ad {
    /** Reports a failed load on the main thread a moment after the request, as the network would. */
    protected void failLater(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onFailedToReceiveAd(this), 300);
    }
}
