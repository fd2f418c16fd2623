// Stand-in for Google Mobile Ads (not available here): only the members this app calls.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Holds no width or height here, unlike the SDK's fixed banner size.
     */
    public static final AdSize BANNER = new AdSize();
}
