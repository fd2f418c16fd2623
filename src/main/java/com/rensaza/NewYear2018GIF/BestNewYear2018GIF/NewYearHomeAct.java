/*
 * Runs the home screen: it wires the menu buttons, fetches two ad lists from a server and fills
 * one native-ad slot through a chain of fallbacks. onCreate sets up the ad SDKs, the notification
 * prompt and the storage permission only when online, then binds views, clears the shared static
 * lists and starts the Volley fetches and the Facebook native ad. A Facebook error leads to an
 * AdMob native ad, an AdMob failure to a StartApp native ad, and a StartApp failure to
 * showCustomAd, which cycles through the server-supplied custom ads. The impressionLogged flag is
 * shared by these callbacks, and the static ad lists, index and click flags outlive any one
 * instance. onPause, onResume and onDestroy forward the banner container to BannerAdLifecycle.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.helper.FileHelper;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.AdItem;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdHelper;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdLifecycle;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.DownloadedFiles;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.NativeAdBinder;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.util.AdViewHolder;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.util.NetworkChecker;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.service.NewYearNotificationservice;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewYearHomeAct extends AppCompatActivity {

    LinearLayout menuLayout;
    ImageView chooseButton, shareButton, rateButton, moreButton,privacyButton;
    RelativeLayout bannerLayout,customAdContainer, nativeAdContainer;
    /**
     * These lists are static, so they outlive this activity and would pile up across recreations;
     * onCreate clears all four before each fetch.
     */
    public static List<AdItem> customAdList = new ArrayList<>();
    public static List<String> customAdFileNames = new ArrayList<>();
    public static List<AdItem> gifAdList = new ArrayList<>();
    public static List<String> gifAdFileNames = new ArrayList<>();
    /**
     * adInterval is the first field of the gif feed. customAdIndex picks the next custom ad in
     * showCustomAd and wraps to 0 after the last one. customAdState becomes 1 on a custom-ad click
     * and goes back to 0 in onResume and onDestroy.
     */
    public static int customAdState, adInterval, customAdIndex;
    /**
     * Set by a custom-ad click and cleared in onResume and onDestroy, so it only stays true while
     * the user is away from this screen after that click.
     */
    public static boolean customAdClicked;
    AlertDialog notificationDialog;
    private AlertDialog exitDialog;
    ProgressDialog loadingDialog;
    ImageView adImage;
    TextView adText, homeAdText;

    /**
     * Set to false in onCreate, online or not, and read unboxed elsewhere, so those reads depend on
     * that assignment. It becomes true once Facebook logs an impression, which stops the AdMob and
     * custom-ad fallbacks.
     */
    private Boolean impressionLogged;

    /**
     * Kept in a field because onAdLoaded and onMediaDownloaded both need the same instance to
     * unregister, download media and render it; each call to loadFacebookNativeAd replaces it.
     */
    private com.facebook.ads.NativeAd nativeAd;

    static {
        // Loads the native library behind customAds() and customAdsgif() once, when the class is
        // initialized; if the library cannot be found, class loading fails with
        // UnsatisfiedLinkError before any screen appears.
        System.loadLibrary("keys");
    }


    /*
    * Create directory for downloading images from custom ads
    */
    private void createDownloadDir() {

        // Called when write permission is already granted, or later from
        // onRequestPermissionsResult once it is granted; custom-ad images are cached under this
        // path.
        File dir = new File(FileHelper.downloadDir);
        if (!dir.exists()) {
            // mkdir creates only the last path element, so the parent of downloadDir must already
            // exist.
            dir.mkdir();
        }
    }


    /*
    * Admob native ad load
    * */
    private void loadAdmobNativeAd() {
        // Inflated with no parent, then passed to loadStartAppAd on failure, so the StartApp
        // fallback fills the same inflated views.
        final AdViewHolder holder = new AdViewHolder(LayoutInflater.from(this).inflate(R.layout.newyraw_item_nativead, null));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Reached only from the Facebook onError callback, which first checks that an AdMob native
        // id is configured.
        AdLoader adLoader = new AdLoader.Builder(NewYearHomeAct.this, AdConfig.getInstance().getAdmobNativeId())
                .forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {


                        //show ad into that container
                        nativeAdContainer.removeAllViews();
                        // The container is emptied first, so this ad replaces whatever the slot
                        // held, including any fallback views already added.
                        nativeAdContainer.addView(holder.adView);
                        homeAdText.setVisibility(View.GONE);

                        NativeAdBinder.bindNativeAd(holder, unifiedNativeAd);
                    }
                }).withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The error code is ignored; any AdMob failure moves on to StartApp with
                        // the same holder.
                        loadStartAppAd(holder);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        // The load is asynchronous; one of the two listeners above runs later on the main thread.
        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /*
     * Show custom ads from server
     * */
    private void showCustomAd(final AdViewHolder holder) {

        // Only IllegalArgumentException is caught here, such as the one Glide raises when asked to
        // load for a destroyed activity; other exceptions reach the caller.
        try {
            if (!impressionLogged) {

                //hide native ad container
                nativeAdContainer.setVisibility(View.GONE);

                //check custom ad file names
                if (customAdFileNames == null || customAdFileNames.size() == 0) {
                    return;
                }

                //show custom ad container
                customAdContainer.setVisibility(View.VISIBLE);
                //hide default ad text
                homeAdText.setVisibility(View.GONE);

                // Requires customAdIndex to be below the list size; the index is moved on at the
                // end of this method, not here.
                final AdItem adItem = customAdList.get(customAdIndex);

                // The last path segment serves as the cache file name: an image URL ending in
                // "/ads/promo.png" is stored and looked up as downloadDir + "/promo.png".
                String[] splittedUrl = adItem.getImageUrl().split(Pattern.quote("/"));
                final ArrayList<String> files = DownloadedFiles.getFileNames();

                // An image already listed by DownloadedFiles is loaded from disk; any other image
                // is fetched from its URL and then written to disk so later shows can find it.
                if (files != null && files.contains(splittedUrl[splittedUrl.length - 1])) {
                    String path = FileHelper.downloadDir + "/" + splittedUrl[splittedUrl.length - 1];

                    RequestManager requestManager = Glide.with(this);

                    // The whole result is cached on disk, while the memory cache is skipped, so
                    // each show decodes the image again.
                    requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));

                    RequestBuilder<Drawable> requestBuilder = requestManager.load(path);

                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            adText.setVisibility(View.VISIBLE);
                            // Returning false lets Glide place the drawable into adImage itself;
                            // the listener only reveals the ad label once the image is ready.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false keeps Glide's normal failure handling; adText stays
                            // as it was.
                            return false;
                        }
                    });

                    requestBuilder.into(adImage);

                } else {

                    RequestManager requestManager = Glide.with(this);

                    requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));

                    RequestBuilder<Drawable> requestBuilder = requestManager.load(adItem.getImageUrl());

                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @SuppressLint("NewApi")
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            adText.setVisibility(View.VISIBLE);
                            // The cast needs Glide to have decoded a still image as a
                            // BitmapDrawable.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // try-with-resources closes the stream even when compress fails; the
                            // file is created before the format check runs.
                            try (FileOutputStream fops = new FileOutputStream(FileHelper.downloadDir + "/" + splittedUrl[splittedUrl.length - 1])) {


                                // The format is picked by substring of the lowercased name:
                                // "Promo.JPG" gives JPEG and "x.png" gives PNG, while a name
                                // containing neither writes no bytes and leaves an empty file.
                                if (splittedUrl[splittedUrl.length - 1].toLowerCase().contains("jpg".toLowerCase()) || splittedUrl[splittedUrl.length - 1].toLowerCase().contains("jpeg".toLowerCase())) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fops);
                                } else if (splittedUrl[splittedUrl.length - 1].toLowerCase().contains("png".toLowerCase())) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fops);
                                }

                            } catch (Exception e) {
                                // The error is logged and a toast is shown, but false is still
                                // returned, so the image still appears on screen.
                                e.printStackTrace();
                                Toast.makeText(NewYearHomeAct.this, "", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });

                    requestBuilder.into(adImage);
                }

                // The lambda captures the adItem shown now, so a click opens the store page for
                // this ad even though customAdIndex has already moved on.
                customAdContainer.setOnClickListener(view -> {
                    customAdClicked = true;
                    customAdState = 1;
                    // The flags set here are cleared again in onResume when the user comes back
                    // from the store.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + adItem.getPackageName())));
                });

                // Round robin over the list: with three ads the index runs 0, 1, 2, 0, so the next
                // call shows the next ad.
                if (customAdIndex == customAdList.size() - 1) {
                    customAdIndex = 0;
                } else {
                    customAdIndex++;
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /*
    * Show facebook native ad.
    * */
    private void loadFacebookNativeAd() {
        // With no Facebook id configured, no native ad chain starts and the default ad text stays
        // visible.
        if (AdConfig.getInstance().getFacebookNativeId() != null) {

            nativeAd = new com.facebook.ads.NativeAd(NewYearHomeAct.this, AdConfig.getInstance().getFacebookNativeId());

            NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = nativeAd.buildLoadAdConfig();


            // The expected order is onAdLoaded, which starts downloadMedia, then
            // onMediaDownloaded, which renders the ad, and onLoggingImpression once it is seen.
            loadAdConfig.withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                    //hide default ad text
                    homeAdText.setVisibility(View.GONE);

                    NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(NewYearHomeAct.this).setTitleTextColor(Color.BLACK).setDescriptionTextColor(Color.BLACK).setButtonColor(Color.parseColor("#4286F4")).setBackgroundColor(ContextCompat.getColor(NewYearHomeAct.this, R.color.native_ad_background)).setButtonTextColor(Color.WHITE);

                    // NativeAdView.render builds a template view from nativeAd, using the colors
                    // set just above.
                    View adView = NativeAdView.render(NewYearHomeAct.this, nativeAd, viewAttributes);

                    // Added at a fixed height of 800 pixels and without clearing the container
                    // first.
                    nativeAdContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));


                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // The AdMob fallback runs only when no impression has been logged and an AdMob
                    // native id exists; otherwise the chain stops here.
                    if (!impressionLogged && AdConfig.getInstance().getAdmobNativeId() != null) {
                        loadAdmobNativeAd();
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    if (nativeAd == null && nativeAd != ad) {
                        return;
                    }
                    nativeAd.unregisterView();

                    // downloadMedia triggers onMediaDownloaded, where the view is actually built
                    // and shown.
                    nativeAd.downloadMedia();
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // After this, onError will not start AdMob and showCustomAd does nothing.
                    impressionLogged = true;
                }


            });

            nativeAd.loadAd(loadAdConfig.build());
        }
    }


    /*
    * Load banner ad
    * */
    private void loadBanner() {

        // Stored in a field so onPause, onResume and onDestroy can hand the same container to
        // BannerAdLifecycle; it runs in onCreate whether or not the device is online.
        bannerLayout = findViewById(R.id.rlBannerHome);
        BannerAdHelper.loadBanner(NewYearHomeAct.this, bannerLayout);
    }


    /*
    * Fetch gif ads
    * */
    private void fetchGifAds() {

        // A new request queue is made for each call; the URL comes from the native customAdsgif().
        Volley.newRequestQueue(NewYearHomeAct.this).add(new StringRequest(Request.Method.GET, customAdsgif(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The payload is a JSON object whose "data" array holds one string shaped as
                    // interval****ad^^ad, each ad being fields joined by "**"; for example
                    // "5****a**b^^c**d**e.png" gives adInterval 5, two items and one file name
                    // "e.png".
                    String data = json.getJSONArray("data").getString(0);
                    if (data != null && data.length() != 0) {
                        String customAds[] = data.split(Pattern.quote("****"));
                        adInterval = Integer.parseInt(customAds[0]);
                        String adsList[] = customAds[1].split(Pattern.quote("^^"));
                        for (String ads : adsList) {
                            String ad[] = ads.split(Pattern.quote("**"));
                            // Only three-field entries add their trimmed third field to
                            // gifAdFileNames; other entries build an AdItem from the first two
                            // fields.
                            if (ad.length == 3) {
                                gifAdList.add(new AdItem(ad[0], ad[1], ad[2]));
                                gifAdFileNames.add(ad[2].trim());
                            } else {
                                gifAdList.add(new AdItem(ad[0], ad[1]));
                            }
                        }
                    }
                    // This fetch dismisses the loading dialog on success, on a JSON error and on a
                    // network error; fetchCustomAds never touches it.
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        }));
    }

    /*
    * Fetch custom ads
    * */
    private void fetchCustomAds() {

        /*
        * fetch data from server.
        * */

        customAdList.clear();

        // customAdFileNames is not cleared here, only in onCreate; the URL comes from the native
        // customAds().
        Volley.newRequestQueue(NewYearHomeAct.this).add(new StringRequest(Request.Method.GET, customAds(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    String data = json.getJSONArray("data").getString(0);
                    if (data != null && data.length() != 0) {
                        // Same entry format as the gif feed but without the leading interval
                        // field.
                        String adsList[] = data.split(Pattern.quote("^^"));
                        if (adsList.length != 0) {
                            for (String ads : adsList) {
                                String ad[] = ads.split(Pattern.quote("**"));
                                if (ad.length != 0) {
                                    // As in the gif feed, only three-field entries add a trimmed
                                    // file name.
                                    if (ad.length == 3) {
                                        customAdList.add(new AdItem(ad[0], ad[1], ad[2]));
                                        customAdFileNames.add(ad[2].trim());
                                    } else {
                                        customAdList.add(new AdItem(ad[0], ad[1]));
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; the lists stay empty, and showCustomAd then returns
            // early.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));

    }


    /**
     * Second fallback, reached when the AdMob native ad fails; it loads into the StartApp native
     * ad held by the holder created in loadAdmobNativeAd.
     */
    private void loadStartAppAd(final AdViewHolder holder) {

        // Automatic bitmap download fetches the images together with the ad, so they are ready
        // when onReceiveAd binds them.
        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences()
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4)
                .setSecondaryImageSize(2);

        holder.startAppNativeAd.loadAd(nativeAdPreferences, new com.startapp.sdk.adsbase.adlisteners.AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                //hide default ad text
                homeAdText.setVisibility(View.GONE);

                // The images are bound before the view is added, and the container is not cleared
                // first, unlike the AdMob path.
                NativeAdBinder.bindImage(holder, Glide.with(NewYearHomeAct.this));

                //show ad into that container
                nativeAdContainer.addView(holder.adView);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                // Last fallback: the server-supplied custom ads, which show only if no Facebook
                // impression was logged.
                showCustomAd(holder);
            }
        });
    }


    // URLs of the custom ad feeds, provided by the native "keys" library
    public native String customAds();
    /**
     * customAds() feeds fetchCustomAds and customAdsgif() feeds fetchGifAds.
     */
    public native String customAdsgif();



    /**
     * Only the write permission is checked, but both permissions are requested with code 1, which
     * onRequestPermissionsResult matches; the directory is created at once if already granted,
     * otherwise after the grant.
     */
    public void requestStoragePermission(Activity context) {
        boolean storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!storagePermission) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 1);
        } else {
            //if permission granted make application files directory.
            createDownloadDir();
        }
    }

    public void simpleAlert(View v) {

    }

    /**
     * The dialog is kept in exitDialog so onDestroy can dismiss it if it is still showing.
     */
    public void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
        dialog.setPositiveButton("Rate Us", (di, i) -> {
            di.dismiss();
            // The market: scheme opens the store app; if no app handles it, the catch retries with
            // the web URL.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent gotoPlay = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(gotoPlay);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        dialog.setNegativeButton("No Thanks", (di, i) -> {
            di.dismiss();
            Intent exitService = new Intent(NewYearHomeAct.this, NewYearNotificationservice.class);
            // No Thanks stops the notification service before finishAffinity closes every activity
            // in this task.
            stopService(exitService);
            finishAffinity();
        });

        exitDialog = dialog.create();
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back always shows the exit dialog instead of closing the
        // screen.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception inside shows a connection message and finishes the activity, whatever the
        // cause.
        try {
            setContentView(R.layout.newyactivity_home);

            impressionLogged = false;

            loadingDialog = new ProgressDialog(this);
            // It cannot be cancelled by the user; only the gif fetch callbacks or onDestroy
            // dismiss it.
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("Please Wait...");

            // When offline, only SDK setup, the notification prompt and the permission request are
            // skipped; the fetches and ad loads below still run.
            if (!NetworkChecker.isConnected(this)) {
                Toast.makeText(this, "Please check your connection.", Toast.LENGTH_LONG).show();
            } else {

                // StartApp setup is nested inside the AdMob app id check, so neither SDK is
                // initialized without that id.
                if (AdConfig.getInstance().getAdmobAppId() != null) {
                    MobileAds.initialize(getApplicationContext(), AdConfig.getInstance().getAdmobAppId());

                    StartAppSDK.init(this, AdConfig.getInstance().getStartAppId(), false);
                    StartAppAd.disableSplash();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.newyalert_notification, null);
                builder.setView(dialogView);
                // Not cancelable, so only the Allow and Cancel buttons close this dialog.
                builder.setCancelable(false);

                Button btnAllow = dialogView.findViewById(R.id.btn_notification_alert_allow);
                Button btnCancel = dialogView.findViewById(R.id.btn_notification_alert_cancel);
                TextView tv = dialogView.findViewById(R.id.tv_notification_alert_text);
                tv.setText(getString(R.string.app_name).concat(" " + getString(R.string.notification_dialog)));
                btnAllow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notificationDialog.dismiss();
                        // Opens the system notification-listener settings via its action string.
                        Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        startActivity(i);
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notificationDialog.dismiss();
                    }
                });

                // The button listeners read notificationDialog only when clicked, by which time
                // this assignment has run.
                notificationDialog = builder.create();
                notificationDialog.show();

                requestStoragePermission(NewYearHomeAct.this);

            }

            // The banner loads before the other views are bound.
            loadBanner();
            menuLayout = findViewById(R.id.linearLayout);
            chooseButton = findViewById(R.id.button);
            shareButton  = findViewById(R.id.button2);
            moreButton  = findViewById(R.id.button3);
            rateButton  = findViewById(R.id.button4);
            privacyButton=findViewById(R.id.privacypolicy);
            // The ad callbacks use these container and text fields, so they must be bound before
            // the fetches and loadFacebookNativeAd below start.
            nativeAdContainer = findViewById(R.id.rlNativeContainer);
            adImage = findViewById(R.id.adimage);
            adText = findViewById(R.id.tvAdTxt);
            homeAdText = findViewById(R.id.tvAdTxtHome);
            customAdContainer = findViewById(R.id.rlCustomAd);

            //clean custom ad list
            customAdList.clear();
            // Cleared before the new fetch so entries from an earlier instance do not carry over
            // in the static lists.
            customAdFileNames.clear();
            gifAdList.clear();
            gifAdFileNames.clear();

            // Shown before the requests start; the gif fetch callbacks dismiss it.
            loadingDialog.show();

            //fetch custom ads
            fetchCustomAds();
            // Both requests run at the same time and can finish in either order; the custom list
            // may still be empty when a fallback reaches showCustomAd.
            fetchGifAds();

            //facebook native ad
            loadFacebookNativeAd();

            chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent moreIntent = new Intent(NewYearHomeAct.this, NewYearChooseActivity.class);
                    startActivity(moreIntent);
                }
            });

            privacyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(NewYearHomeAct.this, NewYearPrivacyActivity.class));
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The share text ends with the store URL built from this app's package name.
                    String shareBody = "\nDownload Best New Year 2021 GIF & Stickers Pack App\nhttps://play.google.com/store/apps/details?id="
                            + NewYearHomeAct.this.getPackageName();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "My application name");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            shareBody);
                    startActivity(Intent.createChooser(sharingIntent,
                            "Choose one"));
                }
            });

            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same store fallback as in showExitDialog: market: scheme first, then the web
                    // URL.
                    Uri uri = Uri.parse("market://details?id=" + NewYearHomeAct.this.getPackageName());
                    Intent gotoPlay = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(gotoPlay);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + NewYearHomeAct.this.getPackageName())));
                    }

                }
            });

            // Built once and reused by every click of the more button.
            Intent moreIntent = new Intent(NewYearHomeAct.this, NewYearMoreActivity.class);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(moreIntent);
                }
            });



        } catch (Exception e) {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        // Resets the static click flags so a later instance starts with no recorded click.
        customAdClicked = false;
        customAdState = 0;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (notificationDialog != null && notificationDialog.isShowing()) {
            notificationDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
        // The banner container is destroyed after super.onDestroy and the dialogs are dismissed.
        BannerAdLifecycle.destroy(bannerLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BannerAdLifecycle.pause(bannerLayout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // grantResults[0] is the write permission, listed first in the request; the result for
        // network state is not checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
                //create application files directory.
                createDownloadDir();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The click flags are cleared each time this screen returns to the foreground, including
        // after coming back from the store.
        customAdClicked = false;
        customAdState = 0;
        BannerAdLifecycle.resume(bannerLayout);
    }
}
