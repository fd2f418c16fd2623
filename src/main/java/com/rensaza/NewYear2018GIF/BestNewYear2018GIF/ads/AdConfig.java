/*
 * Holds the ad ids in one process-wide object; each field pairs with a setter and a getter that do
 * nothing more than store and return it. Callers treat a null id as meaning that network is not
 * used: addWithAd adds a pack without an ad, and BannerAdHelper skips to its next choice.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads;

/**
 * The ad ids that the splash screen loads from the ad-settings feed, in the feed's order. A value
 * stays null until it is set.
 */
public class AdConfig {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AdConfig instance = new AdConfig();

    /**
     * All ids are null until their setter runs, and a setter may store null again.
     */
    private String admobAppId, admobBannerId, admobInterstitialId, admobNativeId;
    private String facebookBannerId, facebookInterstitialId, facebookNativeId, startAppId;

    public static AdConfig getInstance() {
        return instance;
    }

    public void setAdmobAppId(String value) {
        admobAppId = value;
    }

    public void setAdmobBannerId(String value) {
        admobBannerId = value;
    }

    public void setAdmobInterstitialId(String value) {
        admobInterstitialId = value;
    }

    public void setAdmobNativeId(String value) {
        admobNativeId = value;
    }

    public void setFacebookBannerId(String value) {
        facebookBannerId = value;
    }

    public void setFacebookInterstitialId(String value) {
        facebookInterstitialId = value;
    }

    public void setFacebookNativeId(String value) {
        facebookNativeId = value;
    }

    public void setStartAppId(String value) {
        startAppId = value;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAdmobInterstitialId() {
        return admobInterstitialId;
    }

    public String getAdmobNativeId() {
        return admobNativeId;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public String getStartAppId() {
        return startAppId;
    }
}
