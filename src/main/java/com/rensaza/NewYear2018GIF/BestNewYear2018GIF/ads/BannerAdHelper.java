/*
 * Adds at most one banner to the given layout. loadBanner tries AdMob when its id is set; its
 * failure callback removes and destroys the AdMob view and then calls loadFacebookBanner, which is
 * also the first choice when no AdMob id exists.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts one banner into a screen's banner layout: AdMob first, then Facebook when AdMob fails.
 */
public class BannerAdHelper {

    public static void loadBanner(Activity activity, RelativeLayout bannerLayout) {
        AdConfig config = AdConfig.getInstance();
        if (config.getAdmobBannerId() == null) {
            loadFacebookBanner(activity, bannerLayout);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // The view is added to the layout before loading, so the slot is taken while the request
        // is in flight.
        adView.setAdUnitId(config.getAdmobBannerId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The failed AdMob view is removed before the Facebook one is added, so the two
                // never share the layout.
                bannerLayout.removeView(adView);
                adView.destroy();
                loadFacebookBanner(activity, bannerLayout);
            }
        });
        bannerLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private static void loadFacebookBanner(Activity activity, RelativeLayout bannerLayout) {
        String id = AdConfig.getInstance().getFacebookBannerId();
        // Without a Facebook id the layout stays empty; no other network follows.
        if (id == null) {
            return;
        }
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerLayout.addView(adView);
        adView.loadAd();
    }
}
