/*
 * Maps outer positions to ad rows or to inner rows with arithmetic on count, and passes every
 * non-ad call on to the inner adapter. An ad row is hidden at bind time, starts its own AdMob
 * native request, and is shown when that ad arrives. Instances come only from Builder, which must
 * have setCount called with a value above zero before build.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.R;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.NativeAdBinder;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.util.AdViewHolder;

/**
 * Wraps an adapter and puts a full-width native-ad row (view type 900) after every count of its
 * rows. The inner rows keep their own positions and view types. An ad row stays hidden until its
 * ad loads.
 */
public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chosen to stay apart from the inner adapter's view types, which are passed through
     * unchanged.
     */
    public static final int TYPE_AD = 900;

    private final String adUnitId;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private final Context context;
    /**
     * Inner rows per ad; it divides in three places, so zero throws ArithmeticException.
     */
    private final int count;
    private final RequestManager requestManager;

    private GifAdapter(Builder builder, RequestManager requestManager) {
        this.adUnitId = builder.adUnitId;
        this.inner = builder.inner;
        this.context = builder.context;
        this.count = builder.count;
        this.requestManager = requestManager;
    }

    private boolean isAd(int position) {
        // With count 4, (p+1)%5 is 0 at p = 4, 9, 14..., so every fifth row is an ad.
        return (position + 1) % (count + 1) == 0;
    }

    /** The inner position of a row that is not an ad row. */
    int innerPosition(int position) {
        // Subtracts the ad rows before this position, e.g. count 4: position 5 maps to 4 and
        // position 11 maps to 9.
        return position - position / (count + 1);
    }

    @Override
    public int getItemCount() {
        // One ad per full group of count inner rows, e.g. 10 inner rows and count 4 give 10 + 2 =
        // 12 rows.
        return inner.getItemCount() + inner.getItemCount() / count;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : inner.getItemViewType(innerPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.newyraw_item_nativead, parent, false));
        }
        // Non-ad view types go to the inner adapter, so its holders stay its own.
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) {
            inner.onBindViewHolder(holder, innerPosition(position));
            return;
        }
        AdViewHolder adHolder = (AdViewHolder) holder;
        // A recycled ad holder may still show an earlier ad, so it is hidden until the new one
        // binds.
        adHolder.adView.setVisibility(View.GONE);
        // Every bind of an ad row sends a new request, including a rebind of the same position
        // after scrolling.
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(nativeAd -> {
                    NativeAdBinder.bindNativeAd(adHolder, nativeAd);
                    adHolder.adView.setVisibility(View.VISIBLE);
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof AdViewHolder) {
            // Stops any Glide load still aimed at the recycled ad's image view.
            requestManager.clear(((AdViewHolder) holder).image);
        }
    }

    public static class Builder {
        private final String adUnitId;
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
        private final Context context;
        /**
         * Stays 0 until setCount is called.
         */
        private int count;

        private Builder(String adUnitId, RecyclerView.Adapter<RecyclerView.ViewHolder> inner, Context context) {
            this.adUnitId = adUnitId;
            this.inner = inner;
            this.context = context;
        }

        public static Builder create(String adUnitId, RecyclerView.Adapter<RecyclerView.ViewHolder> inner, Context context) {
            return new Builder(adUnitId, inner, context);
        }

        /** How many inner rows stand between two ad rows. */
        public Builder setCount(int count) {
            // With 3, each ad row follows every three inner rows.
            this.count = count;
            return this;
        }

        /**
         * The RequestManager is given here, so it is the one onViewRecycled clears with.
         */
        public GifAdapter build(RequestManager requestManager) {
            return new GifAdapter(this, requestManager);
        }
    }
}
