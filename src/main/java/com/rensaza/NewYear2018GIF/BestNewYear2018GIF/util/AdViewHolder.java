/*
 * RecyclerView holder for one native-ad row. It looks up the image, headline, body and
 * call-to-action views once when the holder is created, and it creates a StartAppNativeAd tied to
 * the row's context that code elsewhere can load to fill those views.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.util;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.ads.nativead.StartAppNativeAd;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.R;

/**
 * The views of one native ad (layout newyraw_item_nativead), and the StartApp ad that may fill
 * them.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public final View adView;
    public final ImageView image;
    public final TextView headline, body;
    public final Button callToAction;
    public final StartAppNativeAd startAppNativeAd;

    public AdViewHolder(View adView) {
        super(adView);
        this.adView = adView;
        image = adView.findViewById(R.id.ad_image);
        headline = adView.findViewById(R.id.ad_headline);
        body = adView.findViewById(R.id.ad_body);
        callToAction = adView.findViewById(R.id.ad_call_to_action);
        // One ad object per holder, so a recycled holder keeps and reuses its own ad instance.
        startAppNativeAd = new StartAppNativeAd(adView.getContext());
    }
}
