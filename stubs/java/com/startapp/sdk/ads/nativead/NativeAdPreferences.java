// Stand-in for the StartApp SDK (not available here): only the members this app calls.
package com.startapp.sdk.ads.nativead;

public class NativeAdPreferences {
    /**
     * These setters store nothing; values are ignored.
     */
    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
