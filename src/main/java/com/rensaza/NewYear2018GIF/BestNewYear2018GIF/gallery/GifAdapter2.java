/*
 * Feeds a RecyclerView grid of GIF cells, with promo cells at the positions listed in
 * NewYearGifListAct.adPositions. Tapping a GIF opens NewYearGifDetail, and every second tap first
 * runs an interstitial chain: AdMob, then Facebook through AdMobListener, then StartApp through
 * FacebookAdListener. Each stage ends by calling openDetail. The listener classes read and write
 * this adapter's package-private context, progressDialog and ad fields, so the adapter holds the
 * shared state of the current ad attempt.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.InterstitialAd;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.NewYearGifDetail;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.NewYearGifListAct;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.NewYearHomeAct;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.R;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.AdItem;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.GifItem;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.google.android.gms.ads.AdRequest;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.List;

public class GifAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private List<Object> items = null;
    StartAppAd startAppAd;
    InterstitialAd facebookAd;
    com.google.android.gms.ads.InterstitialAd adMobAd;
    ProgressDialog progressDialog;
    /**
     * With the count starting at 1 and an interval of 2, tap one gives 1 % 2 = 1 and opens
     * directly, and tap two gives 2 % 2 = 0 and shows an ad. Ads therefore fall on even-numbered
     * taps across all cells.
     */
    private int adClickCount = 1;
    private int adInterval = 2;

    /**
     *  Constructor of the Adapter
     */
    public GifAdapter2(Context context, List<Object> items)
    {
        this.context = context;
        this.items = items;
        // The dialog cannot be cancelled by the user; it stays up until a listener dismisses or
        // cancels it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        // adMobAd stays null without an AdMob id, so showAdThenDetail goes straight to the detail
        // screen.
        if (AdConfig.getInstance().getAdmobInterstitialId() != null){
            adMobAd = new com.google.android.gms.ads.InterstitialAd(context);
            adMobAd.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 12 marks a promo cell and 22 a GIF cell; both share one layout and holder.
        if (NewYearGifListAct.adPositions.contains(position)){
            return 12;
        }else{
            return 22;
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            int itemType = getItemViewType(position);
            // The cast holds for both types because onCreateViewHolder always builds a
            // GifViewHolder.
            GifViewHolder holder = (GifViewHolder) viewHolder;
            if (itemType == 12) {
                try {
                    AdItem item;
                    holder.adText.setVisibility(View.VISIBLE);
                    // The promo comes from the shared static gifCount, not from position. Each
                    // bind of a promo cell moves to the next promo, so a rebound slot may show a
                    // different one.
                    item = NewYearHomeAct.gifAdList.get(NewYearGifListAct.gifCount);
                    Glide.with(context).load(item.getImageUrl()).into(holder.image);
                    holder.image.setOnClickListener(view -> {
                        NewYearHomeAct.customAdClicked = true;
                        NewYearHomeAct.customAdState = 2;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
                    });
                    // The counter wraps: with three promos it runs 0, 1, 2, 0.
                    if (NewYearGifListAct.gifCount != NewYearHomeAct.gifAdList.size() - 1) {
                        NewYearGifListAct.gifCount++ ;
                    }else{
                        NewYearGifListAct.gifCount = 0 ;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    holder.adText.setVisibility(View.GONE);
                    RequestOptions requestOptions = new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .centerCrop();
                    // Non-promo positions must hold GifItem entries; any other type throws
                    // ClassCastException, which the outer catch turns into a toast.
                    Glide.with(context).load(((GifItem) items.get(position)).getGif()).apply(requestOptions).into(holder.image);
                    holder.image.setOnClickListener(view -> {
                        Object item = items.get(position);
                        // The count increases on both branches, so every tap moves the ad schedule
                        // forward.
                        if (adClickCount % adInterval ==0){
                            adClickCount++;
                            showAdThenDetail(item);
                        }else{
                            adClickCount++;
                            Intent intent = new Intent(context, NewYearGifDetail.class);
                            intent.putExtra("gif", ((GifItem) item).getGif());
                            context.startActivity(intent);
                        }
                    });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Some error Occurs", Toast.LENGTH_SHORT).show();
        }
    }
    private void showAdThenDetail(Object item) {
        try {
            // The dialog covers the wait while an ad loads; the listeners dismiss it when the
            // chain reaches the detail screen.
            progressDialog.show();
            if (adMobAd != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobAd.loadAd(adRequest);
                // A new listener per tap carries this item, so the ad's close opens the GIF that
                // was tapped.
                adMobAd.setAdListener(new AdMobListener(this, item));
            } else {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    openDetail(item);
                } catch (IllegalArgumentException e) {
                    progressDialog.cancel();
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                openDetail(item);
            } catch (IllegalArgumentException e) {
                nullPointerException.printStackTrace();
                progressDialog.cancel();
            }
        }
    }

    /**
     * The end point of every path: it passes the item's gif value under the "gif" extra.
     */
    final void openDetail(Object item) {
        Intent intent = new Intent(context, NewYearGifDetail.class);
        intent.putExtra("gif", ((GifItem) item).getGif());
        context.startActivity(intent);
    }

    final void loadStartAppAd(Object item) {
        // A new StartAppAd is kept in startAppAd so StartAppListener.onReceiveAd can show it.
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new StartAppListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup, int viewType) {
        View listItem =  LayoutInflater.from(context).inflate(R.layout.newycontent_gallery, viewGroup, false);
        return new GifViewHolder(listItem);
    }
    class GifViewHolder extends RecyclerView.ViewHolder{
        TextView adText;
        ImageView image;
        GifViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView2);
            adText = itemView.findViewById(R.id.adtextView);
        }
    }
}
