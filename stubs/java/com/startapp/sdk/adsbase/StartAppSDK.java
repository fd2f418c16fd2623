// Stand-in for the StartApp SDK (not available here): only the members this app calls.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    /**
     * Ignores every argument here.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
