// Stand-in for the StartApp SDK (not available here): only the members this app calls.
package com.startapp.sdk.ads.nativead;

import android.view.View;

public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    String getImageUrl();

    void registerViewForInteraction(View view);
}
