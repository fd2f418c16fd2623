/*
 * Robolectric tests for the GIF screens, run against the local feed server from Feeds. setUp fixes
 * two promo ads and an interval of 5, so promo cells and the order of their ads can be predicted.
 * The tests drive NewYearChooseActivity and NewYearGifListAct, bind grid rows by hand through the
 * adapter, and follow started intents through to NewYearGifDetail. They check which cell type each
 * position gets, that promo cells cycle through the ads, and that every second GIF tap waits for
 * the interstitial chain before opening the detail.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.gallery.GifAdapter;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.AdItem;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.NewYearStickerPackPojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GifTest {

    @Before
    public void setUp() throws Exception {
        Feeds.start();
        // NewYearHomeAct's lists and interval are static and would carry over between tests, so
        // each test resets them before building any screen.
        NewYearHomeAct.adInterval = 5;
        NewYearHomeAct.gifAdList.clear();
        // The image URLs point at the local server, where start has already stored both PNGs.
        NewYearHomeAct.gifAdList.add(new AdItem("com.one", Feeds.base() + "/ad1.png", "ad1.png"));
        NewYearHomeAct.gifAdList.add(new AdItem("com.two", Feeds.base() + "/ad2.png", "ad2.png"));
        // Reset so the first promo cell bound takes the first entry of gifAdList.
        NewYearGifListAct.gifCount = 0;
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * setup() runs the activity through create, start and resume, so the grid and its adapter
     * exist when this returns.
     */
    private NewYearGifListAct gridScreen() {
        return Robolectric.buildActivity(NewYearGifListAct.class).setup().get();
    }

    private static RecyclerView.ViewHolder bind(RecyclerView grid, int position) {
        // The unchecked cast lets the test call onCreateViewHolder and onBindViewHolder directly
        // with whatever holder the adapter makes for that view type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        // Binding outside layout gives a fresh holder each call, so several positions can be held
        // and clicked at once.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void chooseOpensTheGifGridOrTheBundledStickerPacks() {
        // The sticker button's intent carries the packs as a parcelable list extra, so the checks
        // on pack and sticker counts also depend on NewYearStickerPackPojo's parcel round trip.
        NewYearChooseActivity choose = Robolectric.buildActivity(NewYearChooseActivity.class).setup().get();
        choose.findViewById(R.id.btnGifs).performClick();
        assertEquals(NewYearGifListAct.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        choose.findViewById(R.id.btnStickers).performClick();
        Intent stickers = shadowOf(choose).getNextStartedActivity();
        assertEquals(NewYearStickerPackListActivity.class.getName(), stickers.getComponent().getClassName());
        List<NewYearStickerPackPojo> packs = stickers.getParcelableArrayListExtra("sticker_pack_list");
        assertEquals(3, packs.size());
        assertEquals(3, packs.get(0).stickers.size());
    }

    @Test
    public void gridHoldsEveryGifWithPromoCellsAndAdRowsAlsoWhenReopened() throws Exception {
        List<Integer> promos = new ArrayList<>();
        // With an interval of 5, promo cells are expected at 5, 10, …, 60, which is 12 positions.
        for (int i = 5; i <= 60; i += 5) {
            promos.add(i);
        }
        // Run twice, because the grid's static state must give the same layout when the screen is
        // opened again.
        for (int open = 0; open < 2; open++) {
            NewYearGifListAct screen = gridScreen();
            RecyclerView grid = screen.findViewById(R.id.recycle);
            RecyclerView.Adapter<?> adapter = grid.getAdapter();
            int gifs = 0, promoCells = 0;
            List<Integer> adRows = new ArrayList<>();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                int type = adapter.getItemViewType(p);
                // Type 22 marks GIF cells and type 12 marks promo cells, as returned by this
                // adapter.
                if (type == 22) gifs++;
                if (type == 12) promoCells++;
                if (type == GifAdapter.TYPE_AD) adRows.add(p);
            }
            assertEquals(51, gifs);
            assertEquals(promos.size(), promoCells);
            // One ad row after every 24 inner rows; the inner rows keep their positions.
            assertEquals(List.of(24, 49), adRows);
            // Position 26 is expected to be a promo cell.
            assertEquals(12, adapter.getItemViewType(26));
            // adPositions may hold repeats. The LinkedHashSet drops them while keeping first-seen
            // order, so only the distinct positions are compared.
            assertEquals(promos, new ArrayList<>(new java.util.LinkedHashSet<>(NewYearGifListAct.adPositions)));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // The loading dialog is expected to close within 4 s of looper time.
            Feeds.idle(4000);
            assertFalse(progress.isShowing());
        }
    }

    @Test
    public void promoCellsTakeTheNextAdInTurnAndOpenItsStorePage() throws Exception {
        NewYearGifListAct screen = gridScreen();
        RecyclerView grid = screen.findViewById(R.id.recycle);
        // Reset again after setup, because building the grid may already have moved gifCount.
        NewYearGifListAct.gifCount = 0;
        // Three promo cells bound in turn take gifAdList entries 0, 1 and 0: the index wraps after
        // the two entries, which is what the three store URLs below expect.
        View first = bind(grid, 5).itemView, second = bind(grid, 10).itemView, third = bind(grid, 15).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.adtextView).getVisibility());
        assertEquals(View.GONE, bind(grid, 0).itemView.findViewById(R.id.adtextView).getVisibility());
        first.findViewById(R.id.imageView2).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.one"), shadowOf(screen).getNextStartedActivity().getData());
        second.findViewById(R.id.imageView2).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.two"), shadowOf(screen).getNextStartedActivity().getData());
        third.findViewById(R.id.imageView2).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.one"), shadowOf(screen).getNextStartedActivity().getData());

        // An ad row whose ad does not load stays empty.
        View adRow = bind(grid, 24).itemView;
        // The ad has half a second of looper time to fail before the row is expected to have
        // hidden itself.
        Feeds.idle(500);
        assertEquals(View.GONE, adRow.getVisibility());
    }

    @Test
    public void everySecondGifTapGoesThroughTheInterstitialChainToTheDetail() throws Exception {
        NewYearGifListAct screen = gridScreen();
        ImageView gif = bind(screen.findViewById(R.id.recycle), 0).itemView.findViewById(R.id.imageView2);

        // The first tap opens the detail right away with the tapped cell's drawable id as the
        // "gif" extra.
        gif.performClick();
        assertEquals(R.drawable.newyear1, shadowOf(screen).getNextStartedActivity().getIntExtra("gif", 0));

        gif.performClick();
        // The second tap starts nothing at once. A wait dialog shows while the interstitial chain
        // runs, and the detail starts only after it ends.
        assertNull(shadowOf(screen).getNextStartedActivity());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Feeds.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewYearGifDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(R.drawable.newyear1, detail.getIntExtra("gif", 0));
        // The wait dialog is expected to close by the time the detail starts.
        assertFalse(wait.isShowing());

        // The third tap again goes straight to the detail, so only every second tap takes the
        // interstitial path.
        gif.performClick();
        assertEquals(R.drawable.newyear1, shadowOf(screen).getNextStartedActivity().getIntExtra("gif", 0));

        // The same intent is used to build the detail screen, which is expected to set a drawable
        // asynchronously within waitFor's time limit.
        NewYearGifDetail shown = Robolectric.buildActivity(NewYearGifDetail.class, detail).setup().get();
        ImageView image = shown.findViewById(R.id.gifDetailImage);
        Feeds.waitFor(() -> image.getDrawable() != null);
    }
}
