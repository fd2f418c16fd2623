// Stand-in for the Facebook Audience Network SDK (not available here): only the members this app calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that never fills; nothing shows in it. */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty in this stub; the SDK requests a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
