/*
 * Reports whether the device currently has an active, connected network, using
 * ConnectivityManager's active NetworkInfo.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    /** True when a network is active and connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo, meaning no active network, counts as offline rather than failing.
        return info != null && info.isConnected();
    }
}
