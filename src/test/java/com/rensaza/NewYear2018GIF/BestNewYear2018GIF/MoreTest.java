/*
 * Robolectric tests for the more-apps screen and the privacy screen. Feeds.start runs before each
 * test and Glide is torn down after it, so image loads do not carry over between tests. The more
 * screen reads /moreurl.json, where entries are joined by ^^ and each entry's fields are joined by
 * **. It fills a grid from those entries, and a tap on an entry opens that app's store page. The
 * tests check the grid, the click intent, parseResponse on broken and short input, back handling,
 * and the bundled policy page.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Before
    public void setUp() throws Exception {
        Feeds.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so onCreate has run
     * before the test looks at its views.
     */
    private NewYearMoreActivity more() {
        return Robolectric.buildActivity(NewYearMoreActivity.class).setup().get();
    }

    @Test
    public void listsTheServedAppsAndOpensTheirStorePage() throws Exception {
        // The answer comes after the screen is laid out, and no banner change lays it out again.
        Feeds.adIds(null, null, null, null, null, null, null, null);
        Feeds.slow.add("/moreurl.json");
        // Two entries in the form name**package**image URL, so the grid should show two cells in
        // this order.
        Feeds.feed("moreurl", "Cards**com.example.cards**" + Feeds.base() + "/ad1.png^^Walls**com.example.walls**" + Feeds.base() + "/ad2.png");
        NewYearMoreActivity more = more();
        GridView grid = more.findViewById(R.id.more_grid);
        // The answer comes back asynchronously, so the test polls until both cells are laid out.
        Feeds.waitFor(() -> grid.getChildCount() == 2);
        View second = grid.getChildAt(1);
        assertEquals("Walls", ((TextView) second.findViewById(R.id.name)).getText().toString());
        // A request for the second icon shows that the grid loads images from the URL in each
        // entry.
        Feeds.waitFor(() -> Feeds.requests.contains("/ad2.png"));

        // Position 1 is "Walls", so the started intent must be a market: link built from
        // com.example.walls.
        grid.performItemClick(second, 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.walls"), shadowOf(more).getNextStartedActivity().getData());
        assertEquals(View.VISIBLE, ((Toolbar) more.findViewById(R.id.toolbar)).getVisibility());
        assertEquals(0xFF000000, more.getWindow().getStatusBarColor());
    }

    @Test
    public void aBadBodyLeavesTheListAsItWasAndAShortEntryIsSkipped() throws Exception {
        NewYearMoreActivity more = more();
        // An item added before parsing shows that a failed parse neither clears the list nor adds
        // to it.
        more.moreApps.add(new com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.GalleryItem("Kept", "com.kept", "x"));
        more.response = "not json";
        more.parseResponse();
        assertEquals(1, more.moreApps.size());
        // A single data string holds two entries: "Short" has only two fields and is skipped,
        // while "Cards" has three and goes after "Kept", so the size goes from 1 to 2.
        more.response = "{\"data\":[\"Short**com.short^^Cards**com.cards**x\"]}";
        more.parseResponse();
        assertEquals(2, more.moreApps.size());
        assertEquals("com.cards", more.moreApps.get(1).getPackageName());
    }

    @Test
    public void backWithNoAdLoadedClosesTheScreen() throws Exception {
        NewYearMoreActivity more = more();
        // The idle time lets any ad load finish or fail before back is pressed.
        Feeds.idle(1500);
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void privacyShowsTheBundledPolicyAndCloses() {
        NewYearPrivacyActivity privacy = Robolectric.buildActivity(NewYearPrivacyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.webview);
        // The policy page is loaded from the app's assets rather than fetched.
        assertEquals("file:///android_asset/NewYPolicyReadme.html", shadowOf(web).getLastLoadedUrl());
        privacy.findViewById(R.id.closepolicy).performClick();
        assertTrue(privacy.isFinishing());
    }
}
