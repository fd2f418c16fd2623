/*
 * Shows the packs passed in the launching intent as a two-column grid, with full-width spacer rows
 * mixed in, and keeps each pack's added-to-WhatsApp flag up to date. onCreate builds displayItems
 * from the intent list: it puts a blank placeholder pack after the first two packs and after every
 * eight packs after that, and records each spacer's index in spacerPositions. Each onResume runs a
 * StickerPackLoadTask over an array of displayItems; the task sets every entry's flag in the
 * background and then refreshes the non-spacer rows. Tapping a pack calls the base class's
 * addStickerPackToWhatsApp. The banner is paused, resumed and destroyed along with the activity.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdHelper;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.BannerAdLifecycle;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery.StickerPackListAdapter;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.NewYearStickerPackPojo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewYearStickerPackListActivity extends NewYearBaseActivity {
  /**
   * Static, so the value 1 set in onCreate is shared by every instance of this activity.
   */
  public static int listMode;
  private RelativeLayout bannerLayout;

  private RecyclerView stickerPackRecycler;
  private StickerPackListAdapter adapter;
  private GridLayoutManager gridLayoutManager;
  private StickerPackLoadTask loadTask;
  private ArrayList<NewYearStickerPackPojo> stickerPacks;
  private ArrayList<NewYearStickerPackPojo> displayItems = new ArrayList<>();
  /**
   * Indices in displayItems that hold spacer placeholders; onPostExecute skips these when it
   * notifies changes.
   */
  List<Integer> spacerPositions=new ArrayList<>();
  /**
   * firstSpacerCount is the number of packs before the first spacer, and spacerInterval is the
   * number of packs between later spacers. itemsSinceSpacer counts packs since the last spacer,
   * and firstSpacerInserted changes from 0 to 1 once the first spacer is placed.
   */
  int firstSpacerCount = 2;
  int itemsSinceSpacer = 0;
  int firstSpacerInserted = 0;
  int spacerInterval = 8;

  private void loadBanner() {
    bannerLayout = findViewById(R.id.rlBannerPackList);
    BannerAdHelper.loadBanner(NewYearStickerPackListActivity.this, bannerLayout);
  }

  /**
   * The adapter calls this for each tapped pack and passes the pack's identifier and name on to
   * WhatsApp.
   */
  private final StickerPackListAdapter.AddStickerPackListener itemClickListener =
      item -> addStickerPackToWhatsApp(item.identifier, item.name);

  private void setupRecyclerView(List<NewYearStickerPackPojo> stickerPackList, List<Integer> spacerPositions) {
    adapter = new StickerPackListAdapter(this, spacerPositions, stickerPackList, itemClickListener, Glide.with(this));
    // The column count 2 must match the span of 2 used for spacers below, so that a spacer fills a
    // whole row.
    gridLayoutManager = new GridLayoutManager(this, 2);
    // Spacer rows span the full width of the grid
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        return adapter.getItemViewType(position) == StickerPackListAdapter.TYPE_SPACER ? 2 : 1;
      }
    });
    // The cache holds one view per item, so rows that scroll away are kept rather than rebound.
    stickerPackRecycler.setItemViewCacheSize(adapter.getItemCount());
    stickerPackRecycler.setLayoutManager(gridLayoutManager);
    stickerPackRecycler.setAdapter(adapter);
  }


  @SuppressLint("NewApi")
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.newyactivitygifstickerpacklist);

    Window window = getWindow();
    // Clearing translucency and letting the window draw the bar background lets setStatusBarColor
    // take effect.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(getResources().getColor(R.color.black));

    loadBanner();
    listMode = 1;
    stickerPackRecycler = findViewById(R.id.sticker_pack_list);

    spacerPositions.clear();
    displayItems.clear();

    // The packs arrive as a parcelable list under the sticker_pack_list extra.
    stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");

    // After each pass, counter equals the index of the pack just added, and it is bumped once more
    // to give a later spacer's index. With ten packs, the spacers land at indices 2 and 11, for
    // twelve display items.
    int counter = 0;
    for (int i = 0; i < stickerPacks.size(); i++) {

      displayItems.add(stickerPacks.get(i));
      counter++;

      itemsSinceSpacer++;
      if (firstSpacerInserted == 0) {
        if (firstSpacerCount == itemsSinceSpacer) {
          // Here counter is still 2, which is exactly the index the spacer is about to take, so no
          // extra increment is needed.
          spacerPositions.add(counter);
          displayItems.add(new NewYearStickerPackPojo("", "", "", "", "", "", "", ""));
          itemsSinceSpacer = 0;
          firstSpacerInserted = 1;
        }
      }
      else {
        if (itemsSinceSpacer == spacerInterval) {
          counter++;
          spacerPositions.add(counter);
          displayItems.add(new NewYearStickerPackPojo("", "", "", "", "", "", "", ""));
          itemsSinceSpacer = 0;
        }
      }
    }

    setupRecyclerView(displayItems,spacerPositions);
  }

  @Override protected void onDestroy() {
    NewYearHomeAct.customAdClicked = false;
    NewYearHomeAct.customAdState = 0;
    BannerAdLifecycle.destroy(bannerLayout);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    BannerAdLifecycle.pause(bannerLayout);
    super.onPause();
    // A check that is still running is cancelled on pause, so its onPostExecute does not run;
    // onResume starts a new one.
    if (loadTask != null && !loadTask.isCancelled()) {
      loadTask.cancel(true);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
      // Clears the same two NewYearHomeAct flags that onDestroy resets, so they are reset every
      // time this screen returns.
      NewYearHomeAct.customAdClicked = false;
      NewYearHomeAct.customAdState = 0;
      BannerAdLifecycle.resume(bannerLayout);

    // A new task is created on each resume, because an AsyncTask instance can be executed only
    // once.
    loadTask = new StickerPackLoadTask(this);
    // Spacer placeholders are in this array too, so they are checked along with the real packs.
    loadTask.execute(displayItems.toArray(new NewYearStickerPackPojo[displayItems.size()]));
  }

  static class StickerPackLoadTask extends AsyncTask<NewYearStickerPackPojo, Void,
      List<NewYearStickerPackPojo>> {
    /**
     * Held weakly, so a pending task does not keep a destroyed activity in memory.
     */
    private final WeakReference<NewYearStickerPackListActivity> activityRef;

    StickerPackLoadTask(NewYearStickerPackListActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected final List<NewYearStickerPackPojo> doInBackground(NewYearStickerPackPojo... stickerPackArray) {
      final NewYearStickerPackListActivity activity = activityRef.get();
      // If the activity is already gone, the packs are returned with their flags unchanged.
      if (activity == null) {
        return Arrays.asList(stickerPackArray);
      }

      for (NewYearStickerPackPojo stickerPack : stickerPackArray) {
        // This changes the pack objects themselves, which are the same instances held in
        // displayItems.
        stickerPack.setAddedToWhatsApp(PackageUtils.isStickerPackAdded(activity, stickerPack.identifier));
      }
      return Arrays.asList(stickerPackArray);
    }

    @Override
    protected void onPostExecute(List<NewYearStickerPackPojo> stickerPackList) {
      final NewYearStickerPackListActivity activity = activityRef.get();
      if (activity != null) {
        // The adapter gets the checked list before any rows are notified.
        activity.adapter.setStickerPackList(stickerPackList);
        int position=0;
        // Every index except the spacer indices is notified. With twelve items and spacers at 2
        // and 11, ten rows are refreshed.
        while (position<stickerPackList.size()) {

          if(!activity.spacerPositions.contains(position)){
            activity.adapter.notifyItemChanged(position);
          }

          position++;
        }
      }
    }
  }}
