/*
 * Walks the banner layout's children and forwards the screen's lifecycle to the banner views it
 * finds; a null layout makes each method do nothing.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

/**
 * Passes a screen's pause, resume and destroy on to the banner in its banner layout.
 */
public class BannerAdLifecycle {

    public static void pause(RelativeLayout bannerLayout) {
        // Only AdMob views are paused and resumed; Facebook views are only handled in destroy.
        for (int i = 0; bannerLayout != null && i < bannerLayout.getChildCount(); i++) {
            View child = bannerLayout.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).pause();
            }
        }
    }

    public static void resume(RelativeLayout bannerLayout) {
        for (int i = 0; bannerLayout != null && i < bannerLayout.getChildCount(); i++) {
            View child = bannerLayout.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).resume();
            }
        }
    }

    public static void destroy(RelativeLayout bannerLayout) {
        for (int i = 0; bannerLayout != null && i < bannerLayout.getChildCount(); i++) {
            View child = bannerLayout.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).destroy();
            } else if (child instanceof com.facebook.ads.AdView) {
                ((com.facebook.ads.AdView) child).destroy();
            }
        }
    }
}
