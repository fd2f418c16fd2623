/*
 * Writes an ad's title, body and, for AdMob, its call to action into the holder's views, then
 * links the ad to the holder's root view.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.util.AdViewHolder;

/**
 * Fills a native-ad view holder with an AdMob or a StartApp native ad.
 */
public class NativeAdBinder {

    public static void bindNativeAd(AdViewHolder holder, UnifiedNativeAd nativeAd) {
        holder.headline.setText(nativeAd.getHeadline());
        holder.body.setText(nativeAd.getBody());
        holder.callToAction.setText(nativeAd.getCallToAction());
        ((UnifiedNativeAdView) holder.adView).setNativeAd(nativeAd);
    }

    /** Binds the first StartApp ad that the holder's StartAppNativeAd received, with its image. */
    public static void bindImage(AdViewHolder holder, RequestManager requestManager) {
        // Call this only after the StartApp ad has received at least one ad; an empty list throws
        // here.
        NativeAdDetails ad = holder.startAppNativeAd.getNativeAds().get(0);
        holder.headline.setText(ad.getTitle());
        holder.body.setText(ad.getDescription());
        requestManager.load(ad.getImageUrl()).into(holder.image);
        // Registering the root view makes the whole row respond as the ad.
        ad.registerViewForInteraction(holder.adView);
    }
}
