/*
 * Robolectric tests for the startup path. The splash screen checks connectivity and requests
 * /adid.json. It then stores the eight ad ids from the answer in AdConfig, starts the notification
 * service, and opens the home screen or the update screen depending on the last field. The update
 * screen reads /updateurl.json and shows a dialog whose button opens the store page. Every test
 * starts Feeds and clears all ad ids first. The last test checks that the service's notification
 * exists only while the service runs.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads.AdConfig;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.service.NewYearNotificationservice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Eight ids joined by ****, in the order of AdConfig's getters; the tests append the update
     * flag as a ninth field.
     */
    private static final String IDS = "app~1****banner/2****inter/3****native/4****fb_banner****fb_inter****fb_native****startapp";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Feeds.start();
        Feeds.adIds(null, null, null, null, null, null, null, null);
    }

    private NewYearSplashActivity startSplash() {
        return Robolectric.buildActivity(NewYearSplashActivity.class).setup().get();
    }

    @Test
    public void onlineWithNoUpdateOpensHomeAndStoresTheIdsInOrder() throws Exception {
        // A last field of exactly "no" means there is no update, so the home screen opens.
        Feeds.feed("adid", IDS + "****no");
        NewYearSplashActivity splash = startSplash();
        Feeds.waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewYearHomeAct.class.getName(), next.getComponent().getClassName());
        // The home screen built from the forwarded intent must not finish itself at once.
        assertFalse(Robolectric.buildActivity(NewYearHomeAct.class, next).setup().get().isFinishing());
        assertEquals(NewYearNotificationservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AdConfig c = AdConfig.getInstance();
        // Joining the stored ids with spaces must give the feed fields back one for one, which
        // catches a shifted index.
        assertEquals("app~1 banner/2 inter/3 native/4 fb_banner fb_inter fb_native startapp",
                String.join(" ", c.getAdmobAppId(), c.getAdmobBannerId(), c.getAdmobInterstitialId(), c.getAdmobNativeId(),
                        c.getFacebookBannerId(), c.getFacebookInterstitialId(), c.getFacebookNativeId(), c.getStartAppId()));
    }

    @Test
    public void anyOtherUpdateFlagOpensTheUpdateScreen() throws Exception {
        // "No" with a capital opens the update screen, so the flag check is case-sensitive and
        // only "no" leads home.
        Feeds.feed("adid", IDS + "****No");
        NewYearSplashActivity splash = startSplash();
        Feeds.waitFor(splash::isFinishing);
        assertEquals(NewYearUpdateActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheMessageAndMakesNoRequest() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network the app counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewYearSplashActivity splash = startSplash();
        Feeds.idle(500);
        assertEquals(View.GONE, splash.findViewById(R.id.barlayout).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.txtlayout).getVisibility());
        // When offline the splash must not request the feed at all.
        assertTrue(Feeds.requests.isEmpty());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void anEmptyOrBrokenFeedKeepsTheSplash() throws Exception {
        // One body holds a data array with an empty string and the other is not JSON; the splash
        // must stay open with no next screen in both cases.
        for (String body : new String[]{"{\"data\":[\"\"]}", "not json"}) {
            // Clearing the request list first means waitFor sees this iteration's request, not the
            // previous one.
            Feeds.requests.clear();
            Feeds.raw("adid", body);
            NewYearSplashActivity splash = startSplash();
            Feeds.waitFor(() -> Feeds.requests.contains("/adid.json"));
            // Extra idle time lets any late handling of the answer run before the checks.
            Feeds.idle(300);
            assertFalse(body, splash.isFinishing());
            assertNull(body, shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void aFailedRequestShowsTheMessage() throws Exception {
        // This test sets no adid feed, so the request fails and the message should replace the
        // progress bar.
        NewYearSplashActivity splash = startSplash();
        Feeds.waitFor(() -> splash.findViewById(R.id.txtlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.barlayout).getVisibility());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void updateScreenClosedBeforeTheAnswerShowsNoDialog() throws Exception {
        Feeds.slow.add("/updateurl.json");
        Feeds.feed("updateurl", "label:Please update now****Update****com.example.pkg");
        // The screen is destroyed while its request is held back, so the answer reaches a
        // destroyed activity.
        Robolectric.buildActivity(NewYearUpdateActivity.class).setup().pause().stop().destroy();
        Feeds.waitFor(() -> Feeds.requests.contains("/updateurl.json"));
        // The feed answers a second after the request, in real time.
        Feeds.idle(4000);
        // Showing a dialog on a destroyed activity must be skipped.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDialogShowsTheMessageAndOpensTheStorePage() throws Exception {
        // The label is cut at the colons, so "label:Please update now:really" shows only "Please
        // update now", the text between the first and second colon.
        Feeds.feed("updateurl", "label:Please update now:really****Update****com.example.pkg");
        NewYearUpdateActivity update = Robolectric.buildActivity(NewYearUpdateActivity.class).setup().get();
        Feeds.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please update now", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        Button button = dialog.findViewById(R.id.button);
        assertEquals("Update", button.getText().toString());

        button.performClick();
        // The first click uses a market: link to the package from the third field.
        assertEquals(Uri.parse("market://details?id=com.example.pkg"), shadowOf(update).getNextStartedActivity().getData());

        // Nothing handles market: links, so the web store page opens instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.pkg"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.browser";
        info.activityInfo.name = "Browser";
        // Registering a browser for the web URL lets the fallback intent resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, info);
        button.performClick();
        assertEquals(web.getData(), shadowOf(update).getNextStartedActivity().getData());
    }

    @Test
    public void notificationShowsWhileTheServiceRuns() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<NewYearNotificationservice> service = Robolectric.buildService(NewYearNotificationservice.class).create().startCommand(0, 1);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // "android.title" is the key of Notification.EXTRA_TITLE.
        assertEquals(app.getString(R.string.app_name), shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
        service.destroy();
        // Destroying the service must remove its notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
