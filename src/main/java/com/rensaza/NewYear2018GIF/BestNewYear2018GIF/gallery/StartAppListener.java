/*
 * The last step of the ad chain, created by loadStartAppAd. Both callbacks dismiss the progress
 * dialog first. On failure it opens the item's detail at once. On receipt it shows the loaded ad
 * and leaves opening the detail to StartAppDisplayListener.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

class StartAppListener implements AdEventListener {
    final Object item;
    final GifAdapter2 outer;

    StartAppListener(GifAdapter2 gifAdapter2, Object item) {
        this.outer = gifAdapter2;
        this.item = item;
    }

    /**
     * @see AdEventListener#onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad)
     */
    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (outer.progressDialog.isShowing()) {
            outer.progressDialog.dismiss();
        }
        outer.openDetail(item);
    }

    /**
     * @see AdEventListener#onReceiveAd(com.startapp.sdk.adsbase.Ad)
     */
    @Override
    public void onReceiveAd(Ad ad) {
        if (outer.progressDialog.isShowing()) {
            outer.progressDialog.dismiss();
        }
        // Uses the StartAppAd that loadStartAppAd stored before loading.
        outer.startAppAd.showAd(new StartAppDisplayListener(this));
    }
}
