/*
 * Lists other apps in a tappable grid and shows an interstitial when the user leaves. A URL from
 * the native keys library is fetched with Volley, and the reply is split into GalleryItem entries
 * that feed a GalleryAdapter; a tap opens that app's store page. Interstitials fall through AdMob,
 * then Facebook, then StartApp, with each load failure starting the next network. showAdThenFinish
 * picks the first one that is ready, and that ad's close callback finishes the activity. The
 * banner follows the activity lifecycle.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdHelper;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdLifecycle;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery.GalleryAdapter;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.GalleryItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewYearMoreActivity extends AppCompatActivity {

    ArrayList<GalleryItem> moreApps;
    GridView gridView;
    /**
     * Raw body of the last successful reply; parseResponse reads it, so it must be set first.
     */
    String response;
    ProgressDialog progressDialog;
    private RelativeLayout bannerLayout;

    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private StartAppAd startAppAd;
    /**
     * Set only by the StartApp load callbacks; showAdThenFinish reads it to decide whether
     * StartApp can show.
     */
    private boolean adLoaded = false;

    static {
        // Loads the native library once per class, before any instance exists, so moreurl() can be
        // called from the task.
        System.loadLibrary("keys");
    }

    /**
     * Last step of the fallback chain; it is reached only from the Facebook error callback.
     */
    private void loadStartAppAd() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                adLoaded = true;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                adLoaded = false;
            }
        });
    }

    private void loadFacebookAd() {
        // Without a configured Facebook id nothing loads, facebookInterstitial stays null and the
        // chain stops here.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AdConfig.getInstance().getFacebookInterstitialId());
            com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
            loadAdConfig.withAdListener(new AbstractAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    loadStartAppAd();
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    super.onInterstitialDismissed(ad);
                    // After the Facebook ad is closed it is released and the screen finishes,
                    // completing the back action that showed it.
                    facebookInterstitial.destroy();
                    finish();
                }
            });
            facebookInterstitial.loadAd(loadAdConfig.build());
        }
    }

    private void initBanner() {
        bannerLayout = findViewById(R.id.rlBannerMore);
        BannerAdHelper.loadBanner(this, bannerLayout);
    }

    /**
     * Checks the networks in fallback order and shows only the first that is ready; closing that
     * ad finishes the activity through its own callback. If none is ready, finish is called at
     * once.
     */
    private void showAdThenFinish() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
            facebookInterstitial.show();
        } else if (adLoaded) {
            // Only adHidden finishes the activity; the other StartApp callbacks do nothing.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    finish();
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
            });
        } else {
            finish();
        }
    }

    // Entries are separated by "^^", fields within an entry by "**"
    public void parseResponse() {
        try {
            // Expects an object whose data array holds one string at index 0. For "a**b**c^^d**e"
            // the entries are "a**b**c" and "d**e": the first yields one GalleryItem, and the
            // second has only two fields and is skipped.
            JSONObject object = new JSONObject(response);
            JSONArray array = object.getJSONArray("data");
            String data = array.getString(0);
            // split takes a regex, so ^ and * are escaped to match literally.
            String[] entries = data.split("\\^\\^");
            for (String entry : entries) {
                String[] fields = entry.split("\\*\\*");
                // Each entry needs at least three fields; a shorter one is skipped.
                if (fields.length < 3) {
                    continue;
                }
                GalleryItem item = new GalleryItem(fields[0], fields[1], fields[2]);
                moreApps.add(item);
            }

        } catch (JSONException e) {
            // A malformed reply is logged, and moreApps keeps any items added before the error.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it goes through showAdThenFinish, which finishes when the shown ad
        // closes, or at once if none is ready.
        showAdThenFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = getWindow();
            // Clearing the translucent flag and drawing system bar backgrounds are what let
            // setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));

            setContentView(R.layout.newyactivity_more);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // requireNonNull throws if the theme gives no action bar; the outer catch then shows a
            // toast and finishes.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            progressDialog = new ProgressDialog(this);
            // Not cancelable, so it stays until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");

            moreApps = new ArrayList<GalleryItem>();
            gridView = findViewById(R.id.more_grid);

            initBanner();

            // AdMob is tried first; a load failure starts the Facebook load, and onAdClosed
            // finishes the screen after an ad shown on back.
            if (AdConfig.getInstance().getAdmobInterstitialId() != null) {
                adMobInterstitial = new InterstitialAd(this);
                adMobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
                adMobInterstitial.loadAd(new AdRequest.Builder().build());
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadFacebookAd();
                    }

                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
            }

            // Started after gridView is bound, because both the task and its Volley callback set
            // the grid's adapter.
            new MoreAppsTask().execute();


            gridView.setOnItemClickListener((adapterView, view, position, id) -> {


                // The position indexes moreApps directly, so the grid adapter must keep the same
                // order.
                GalleryItem current = moreApps.get(position);
                // Tries the store app first; if no activity handles market: links, the same id is
                // opened as a web page.
                Uri uri = Uri.parse("market://details?id=" + current.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + current.getPackageName())));

                }
            });

        } catch (Exception exp) {
            Toast.makeText(this, "Something Wrong..", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Implemented in the keys library loaded in the static block; returns the URL that the task
     * requests.
     */
    public native String moreurl();

    @Override
    protected void onDestroy() {
        // Releases the banner and closes a dialog that is still showing before the window goes
        // away.
        BannerAdLifecycle.destroy(bannerLayout);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BannerAdLifecycle.pause(bannerLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdLifecycle.resume(bannerLayout);

    }

    /**
     * An inner class, so it holds a reference to the activity; the lint warning about that is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoreAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request is queued.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The success callback stores the body in response, parses it into moreApps and hands
            // the grid a new adapter over them, since the answer comes after onPostExecute.
            Volley.newRequestQueue(NewYearMoreActivity.this).add(new StringRequest(Request.Method.GET, moreurl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    NewYearMoreActivity.this.response = response;
                    parseResponse();
                    gridView.setAdapter(new GalleryAdapter(NewYearMoreActivity.this, moreApps));

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only a toast appears, and the grid keeps the adapter set in
                    // onPostExecute.
                    Toast.makeText(NewYearMoreActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The adapter receives moreApps as it stands when onPostExecute runs; the success
            // callback replaces it once the answer is parsed.
            GalleryAdapter myGalleryAdapter = new GalleryAdapter(NewYearMoreActivity.this, moreApps);
            gridView.setAdapter(myGalleryAdapter);

        }
    }
}
