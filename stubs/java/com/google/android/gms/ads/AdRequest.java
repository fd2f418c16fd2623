// Stand-in for Google Mobile Ads (not available here): only the members this app calls.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The code that every stand-in load reports, as a network with no fill would. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Reports "no fill" on the main thread a moment after the request, as the network would. */
    static void failLater(AdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        }, 300);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
