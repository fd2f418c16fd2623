// Stand-in for the Facebook Audience Network SDK (not available here): only the members this app calls.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Reports "no fill" to onError on the main thread a moment after the request, as the network would. */
    static void failLater(Ad ad, AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onError(ad, NO_FILL);
            }
        }, 300);
    }
}
