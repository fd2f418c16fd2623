/*
 * Builds the detail screen from the Parcelable pack in the intent: text fields, then a tray icon
 * and one ImageView per sticker, all loaded by Glide from the pack's asset folder. The Add button
 * either adds the pack at once or shows a blocking dialog while an AdMob interstitial loads, and
 * onDestroy closes that dialog.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.startapp.sdk.adsbase.StartAppAd;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.NewYearStickerPackPojo;

/**
 * One sticker pack: its tray icon, name, publisher and stickers. Add goes through the interstitial
 * chain of StickerPackDetailsAdListener, which ends in adding the pack to WhatsApp.
 */
public class NewYearStickerPackDetailsActivity extends NewYearBaseActivity {
    /**
     * The extra key that StickerPackListAdapter uses when it starts this screen.
     */
    public static final String EXTRA_STICKER_PACK = "sticker_pack";

    /**
     * Set in onCreate and used by assetUri and addWithAd afterwards.
     */
    NewYearStickerPackPojo stickerPack;
    ProgressDialog loadingDialog;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    InterstitialAd facebookInterstitial;
    StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newyactivity_sticker_pack_details);

        // The pack must be in the intent, because a null extra fails at the next line.
        stickerPack = getIntent().getParcelableExtra(EXTRA_STICKER_PACK);
        ((TextView) findViewById(R.id.pack_name)).setText(stickerPack.name);
        ((TextView) findViewById(R.id.pack_publisher)).setText(stickerPack.publisher);
        Glide.with(this).load(assetUri(stickerPack.trayImageFile)).into((ImageView) findViewById(R.id.tray_image));
        LinearLayout stickerList = findViewById(R.id.sticker_list);
        for (NewYearStickerPackPojo.Sticker sticker : stickerPack.stickers) {
            ImageView image = new ImageView(this);
            // Width 0 with weight 1 shares the row equally between the stickers, each 200 pixels
            // high.
            stickerList.addView(image, new LinearLayout.LayoutParams(0, 200, 1));
            Glide.with(this).load(assetUri(sticker.imageFileName)).into(image);
        }

        loadingDialog = new ProgressDialog(this);
        // It cannot be dismissed by the user, so only onDestroy or code outside this class closes
        // it.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Please Wait...");
        findViewById(R.id.add_to_whatsapp_button).setOnClickListener(view -> addWithAd());
    }

    private Uri assetUri(String file) {
        return Uri.parse("file:///android_asset/" + stickerPack.identifier + "/" + file);
    }

    private void addWithAd() {
        String adMobId = AdConfig.getInstance().getAdmobInterstitialId();
        // A null id, which AdConfig keeps until the id is set, skips the ad and the dialog.
        if (adMobId == null) {
            addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
            return;
        }
        loadingDialog.show();
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(adMobId);
        // The listener gets this activity, so it can reach the dialog and the add call once the ad
        // settles.
        admobInterstitial.setAdListener(new StickerPackDetailsAdListener(this));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
