/*
 * Shows a three-column grid of 51 bundled New Year GIF drawables, with optional full-width ad
 * slots mixed in. onCreate builds the item list and inserts empty-string placeholders at the
 * interval read from NewYearHomeAct. It then wraps a GifAdapter2 in a GifAdapter built with Glide
 * and gives the grid a span lookup based on the wrapper's view types. A cancelable progress dialog
 * covers the first four seconds. The banner ad follows the activity's pause, resume and destroy,
 * and both resume and destroy reset NewYearHomeAct's custom-ad flags, which other screens share.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdHelper;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdLifecycle;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery.GifAdapter;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery.GifAdapter2;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.GifItem;

import java.util.ArrayList;
import java.util.List;

public class NewYearGifListAct extends AppCompatActivity {
    /**
     * Holds GifItem entries for images and empty strings for ad slots, which is why it is typed as
     * Object.
     */
    List<Object> items;
    RecyclerView recyclerView;
    GifAdapter2 adapter;
    private RelativeLayout bannerLayout;

    public static int gifCount;

    ProgressDialog progressDialog;

    /**
     * Static and shared across instances; onCreate appends the index of each ad placeholder it
     * inserts.
     */
    public static List<Integer> adPositions = new ArrayList<>();


    /**
     * Looks up the banner container in the layout, so it must run after setContentView; the same
     * view is later passed to BannerAdLifecycle.
     */
    private void initBanner() {
        bannerLayout = findViewById(R.id.rlBannerGifList);
        BannerAdHelper.loadBanner(this, bannerLayout);
    }


    /**
     * Rebuilds items from scratch on each call, in drawable order 1 to 51, and returns the same
     * list it assigns to the field.
     */
    private List<Object> buildGifList() {
        items = new ArrayList<>();
        items.add(new GifItem(R.drawable.newyear1));
        items.add(new GifItem(R.drawable.newyear2));
        items.add(new GifItem(R.drawable.newyear3));
        items.add(new GifItem(R.drawable.newyear4));
        items.add(new GifItem(R.drawable.newyear5));
        items.add(new GifItem(R.drawable.newyear6));
        items.add(new GifItem(R.drawable.newyear7));
        items.add(new GifItem(R.drawable.newyear8));
        items.add(new GifItem(R.drawable.newyear9));
        items.add(new GifItem(R.drawable.newyear10));
        items.add(new GifItem(R.drawable.newyear11));
        items.add(new GifItem(R.drawable.newyear12));
        items.add(new GifItem(R.drawable.newyear13));
        items.add(new GifItem(R.drawable.newyear14));
        items.add(new GifItem(R.drawable.newyear15));
        items.add(new GifItem(R.drawable.newyear16));
        items.add(new GifItem(R.drawable.newyear17));
        items.add(new GifItem(R.drawable.newyear18));
        items.add(new GifItem(R.drawable.newyear19));
        items.add(new GifItem(R.drawable.newyear20));
        items.add(new GifItem(R.drawable.newyear21));
        items.add(new GifItem(R.drawable.newyear22));
        items.add(new GifItem(R.drawable.newyear23));
        items.add(new GifItem(R.drawable.newyear24));
        items.add(new GifItem(R.drawable.newyear25));
        items.add(new GifItem(R.drawable.newyear26));
        items.add(new GifItem(R.drawable.newyear27));
        items.add(new GifItem(R.drawable.newyear28));
        items.add(new GifItem(R.drawable.newyear29));
        items.add(new GifItem(R.drawable.newyear30));
        items.add(new GifItem(R.drawable.newyear31));
        items.add(new GifItem(R.drawable.newyear32));
        items.add(new GifItem(R.drawable.newyear33));
        items.add(new GifItem(R.drawable.newyear34));
        items.add(new GifItem(R.drawable.newyear35));
        items.add(new GifItem(R.drawable.newyear36));
        items.add(new GifItem(R.drawable.newyear37));
        items.add(new GifItem(R.drawable.newyear38));
        items.add(new GifItem(R.drawable.newyear39));
        items.add(new GifItem(R.drawable.newyear40));
        items.add(new GifItem(R.drawable.newyear41));
        items.add(new GifItem(R.drawable.newyear42));
        items.add(new GifItem(R.drawable.newyear43));
        items.add(new GifItem(R.drawable.newyear44));
        items.add(new GifItem(R.drawable.newyear45));
        items.add(new GifItem(R.drawable.newyear46));
        items.add(new GifItem(R.drawable.newyear47));
        items.add(new GifItem(R.drawable.newyear48));
        items.add(new GifItem(R.drawable.newyear49));
        items.add(new GifItem(R.drawable.newyear50));
        items.add(new GifItem(R.drawable.newyear51));


        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.newyactivity_gif_list);


            recyclerView = findViewById(R.id.recycle);

            initBanner();

            // Cancelable, so the user can close it early; otherwise the delayed runnable below
            // closes it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("GIF Loading...");
            progressDialog.show();

            items = buildGifList();

            // Insert an empty placeholder for an ad slot after every adInterval items
            if (NewYearHomeAct.adInterval != 0 && (NewYearHomeAct.gifAdList != null && NewYearHomeAct.gifAdList.size() != 0)) {
                // Ads are inserted only when an interval is set and the home screen has ad
                // entries, and the zero check also prevents dividing by zero. With 51 items and an
                // interval of 10, adTotal is 5 and sizeWithAds is 56. The loop inserts at 10, 20,
                // 30, 40 and 50, and each insert shifts later GIFs one place right, so every slot
                // lands on a multiple of the interval in the final list.
                int adTotal = items.size() / NewYearHomeAct.adInterval;
                int sizeWithAds = items.size() + adTotal;
                for (int i = 0; i < sizeWithAds; i++) {
                    // Skipping i == 0 keeps the grid starting with a GIF; the loop bound grows by
                    // adTotal so the last slot can sit past the original end of the list.
                    if (i % NewYearHomeAct.adInterval == 0 && i != 0) {
                        adPositions.add(i);
                        items.add(i, "");
                    }
                }
            }

            adapter = new GifAdapter2(this, items);
            // GifAdapter wraps GifAdapter2, and the grid is driven by the wrapper, so positions
            // and view types come from it rather than from items directly.
            GifAdapter.Builder builder = GifAdapter.Builder.create("", adapter, this);
            builder.setCount(24);
            final GifAdapter gifAdapter = builder.build(Glide.with(this));
            // Three columns: a GIF row holds three items, while an ad row holds one item spanning
            // all three columns because of the lookup below.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // ad rows span the full width of the grid
                    if (gifAdapter.getItemViewType(position) == GifAdapter.TYPE_AD) {
                        return 3;
                    }
                    return 1;
                }
            });
            // The cache size equals the item count, so views that scroll off screen are kept
            // rather than rebound.
            recyclerView.setItemViewCacheSize(gifAdapter.getItemCount());
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gifAdapter);

            // Closes the dialog after a fixed 4000 ms, whether or not the GIFs have finished
            // loading.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();

                }
            }, 4000);

        } catch (Exception e) {
            // A failure during setup is logged and reported with a toast; the activity stays open
            // with whatever was set up before the exception.
            e.printStackTrace();
            Toast.makeText(NewYearGifListAct.this, "Something wrong", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        // Clears NewYearHomeAct's custom-ad state, the same reset that onResume performs.
        NewYearHomeAct.customAdClicked = false;
        NewYearHomeAct.customAdState = 0;
        BannerAdLifecycle.destroy(bannerLayout);
        // Closing the dialog before super.onDestroy keeps it from outliving its window; the null
        // check covers a failure before the dialog was created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BannerAdLifecycle.pause(bannerLayout);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewYearHomeAct.customAdClicked = false;
        NewYearHomeAct.customAdState = 0;
        BannerAdLifecycle.resume(bannerLayout);
    }
}
