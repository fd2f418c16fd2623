/*
 * Runs a chain of interstitial ads before adding the current pack to WhatsApp, reading and writing
 * fields of the NewYearStickerPackDetailsActivity it is given. When the AdMob interstitial loads,
 * the loading dialog is closed and the ad is shown; closing that ad adds the pack. If AdMob fails,
 * a Facebook interstitial is tried when AdConfig provides an id, and otherwise the pack is added
 * at once. If Facebook reports an error, a StartApp ad is loaded. Every failure branch, and every
 * close of a shown ad, ends in addStickerPackToWhatsApp for the activity's stickerPack.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

class StickerPackDetailsAdListener extends AdListener {
    /**
     * The callbacks use this activity's loadingDialog, admobInterstitial, facebookInterstitial,
     * startAppAd and stickerPack, so all of these must be set before the ads start.
     */
    final NewYearStickerPackDetailsActivity detailsActivity;

    StickerPackDetailsAdListener(NewYearStickerPackDetailsActivity activity) {
        detailsActivity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        detailsActivity.loadingDialog.dismiss();
        // The activity's admobInterstitial must be the ad this listener is attached to, because it
        // is the one shown here.
        detailsActivity.admobInterstitial.show();

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The Facebook fallback runs only when AdConfig returns a non-null id; otherwise the else
        // branch closes the dialog and adds the pack directly.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
            // Stored on the activity so the callbacks below can show it and later destroy it.
            detailsActivity.facebookInterstitial = new InterstitialAd(detailsActivity, AdConfig.getInstance().getFacebookInterstitialId());
            InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = detailsActivity.facebookInterstitial.buildLoadAdConfig();
            loadAdConfig.withAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    detailsActivity.loadingDialog.dismiss();
                    // The failed Facebook ad is released before the StartApp fallback starts.
                    if (detailsActivity.facebookInterstitial != null)
                        detailsActivity.facebookInterstitial.destroy();

                    // Last fallback in the chain, also stored on the activity so its callbacks can
                    // show it.
                    detailsActivity.startAppAd = new StartAppAd(detailsActivity);
                    detailsActivity.startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                            if (detailsActivity.loadingDialog.isShowing()) {
                                detailsActivity.loadingDialog.dismiss();
                            }
                            // Of the display events, only adHidden and adNotDisplayed add the
                            // pack; adDisplayed and adClicked do nothing.
                            detailsActivity.startAppAd.showAd(new AdDisplayListener() {

                                @Override
                                public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                    if (detailsActivity.loadingDialog.isShowing())
                                        detailsActivity.loadingDialog.dismiss();
                                    detailsActivity.addStickerPackToWhatsApp(detailsActivity.stickerPack.identifier, detailsActivity.stickerPack.name);
                                }

                                @Override
                                public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                }

                                @Override
                                public void adClicked(com.startapp.sdk.adsbase.Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                    detailsActivity.addStickerPackToWhatsApp(detailsActivity.stickerPack.identifier, detailsActivity.stickerPack.name);
                                }
                            });
                        }

                        @Override
                        public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                            if (detailsActivity.loadingDialog.isShowing()) {
                                detailsActivity.loadingDialog.dismiss();
                            }
                            // After all three ad networks have failed, the pack is added without
                            // showing any ad.
                            detailsActivity.addStickerPackToWhatsApp(detailsActivity.stickerPack.identifier, detailsActivity.stickerPack.name);
                        }
                    });


                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad is shown as soon as it loads; the loading dialog is closed in
                    // onInterstitialDisplayed.
                    detailsActivity.facebookInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    detailsActivity.loadingDialog.dismiss();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The closed Facebook ad is destroyed before the pack is added.
                    if (detailsActivity.facebookInterstitial != null)
                        detailsActivity.facebookInterstitial.destroy();
                    detailsActivity.addStickerPackToWhatsApp(detailsActivity.stickerPack.identifier, detailsActivity.stickerPack.name);
                }
            });
            // Loading is asynchronous; one of onAdLoaded or onError decides what happens next.
            detailsActivity.facebookInterstitial.loadAd(loadAdConfig.build());

        } else {
            detailsActivity.loadingDialog.dismiss();
            detailsActivity.addStickerPackToWhatsApp(detailsActivity.stickerPack.identifier, detailsActivity.stickerPack.name);
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Closing the AdMob interstitial adds the pack.
        detailsActivity.addStickerPackToWhatsApp(detailsActivity.stickerPack.identifier, detailsActivity.stickerPack.name);
    }
}
