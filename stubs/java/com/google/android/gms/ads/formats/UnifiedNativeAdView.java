// Stand-in for Google Mobile Ads (not available here): the view that holds a native ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; nothing gets bound.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
