/*
 * Runs the AdMob interstitial that GifAdapter2 requests for one tapped GIF. Once the ad loads, it
 * is shown, and closing it opens that GIF's detail screen. If loading fails and a Facebook
 * interstitial id is configured, it hands over to FacebookAdListener; otherwise it opens the
 * detail screen directly. It reads and writes the adapter's progressDialog, adMobAd and facebookAd
 * fields.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import com.facebook.ads.InterstitialAd;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.google.android.gms.ads.AdListener;

class AdMobListener extends AdListener {
    /**
     * The tapped list entry, passed along each ad step so the final step can open it.
     */
    final Object item;
    final  GifAdapter2 outer;

    AdMobListener(GifAdapter2 gifAdapter2, Object item) {
        this.outer = gifAdapter2;
        this.item = item;
    }

    /**
     * @see AdListener#onAdLoaded()
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        try {
            // The dialog is dismissed before show() so it does not sit over the ad; an
            // IllegalArgumentException from dismiss falls back to cancel().
            if (outer.progressDialog.isShowing()) {
                outer.progressDialog.dismiss();
            }
            outer.adMobAd.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            outer.progressDialog.cancel();
        }
    }

    /**
     * @see AdListener#onAdClosed()
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        outer.openDetail(item);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
            // A fresh Facebook interstitial replaces any earlier one, and its listener keeps this
            // listener for access to outer and item.
            outer.facebookAd = new InterstitialAd(outer.context, AdConfig.getInstance().getFacebookInterstitialId());
            InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = outer.facebookAd.buildLoadAdConfig();
            loadAdConfig.withAdListener(new FacebookAdListener(this));
            outer.facebookAd.loadAd(loadAdConfig.build());
            // Returns so the detail screen is not opened yet; FacebookAdListener opens it once
            // that ad finishes or moves to StartApp.
            return;
        }
        try {
            if (outer.progressDialog.isShowing()) {
                outer.progressDialog.dismiss();
            }
            outer.openDetail(item);
        } catch (IllegalArgumentException e) {
            outer.progressDialog.cancel();
            e.printStackTrace();
        }
    }
}
