/*
 * Second step of the ad chain, reached through the AdMobListener it wraps for the adapter and
 * item. It shows the Facebook interstitial as soon as it loads and dismisses the progress dialog
 * once that ad is displayed. On dismissal it destroys the ad and opens the item's detail. On error
 * it destroys the ad and passes the item to the StartApp step.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FacebookAdListener extends AbstractAdListener{
    final AdMobListener admobListener;
    FacebookAdListener(AdMobListener admobListener){
        this.admobListener = admobListener;
    }
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        try {
            if (admobListener.outer.progressDialog.isShowing()) {
                admobListener.outer.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            admobListener.outer.progressDialog.cancel();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (admobListener.outer.facebookAd != null) {
            admobListener.outer.facebookAd.destroy();
        }
        admobListener.outer.openDetail(admobListener.item);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        try {
            if (admobListener.outer.facebookAd != null) {
                admobListener.outer.facebookAd.destroy();
            }
            // The progress dialog stays up here; StartAppListener dismisses it when StartApp
            // answers.
            admobListener.outer.loadStartAppAd(admobListener.item);
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            admobListener.outer.progressDialog.cancel();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shown immediately on load; the wait dialog is cleared in onInterstitialDisplayed, not
        // here.
        admobListener.outer.facebookAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
