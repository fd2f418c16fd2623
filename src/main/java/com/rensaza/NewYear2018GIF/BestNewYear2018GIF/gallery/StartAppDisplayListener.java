/*
 * Tracks the StartApp interstitial shown by StartAppListener. When the ad is hidden, it dismisses
 * the adapter's dialog if it is still showing and opens the item's detail. Its other callbacks are
 * empty.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

class StartAppDisplayListener implements AdDisplayListener {
    final StartAppListener startAppListener;
    StartAppDisplayListener(StartAppListener startAppListener){
        this.startAppListener = startAppListener;
    }

    @Override
    public void adHidden(Ad ad) {
        if (startAppListener.outer.progressDialog.isShowing()) {
            startAppListener.outer.progressDialog.dismiss();
        }
        // Reaches the adapter and item through the wrapped StartAppListener.
        startAppListener.outer.openDetail(startAppListener.item);
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {

    }
}
