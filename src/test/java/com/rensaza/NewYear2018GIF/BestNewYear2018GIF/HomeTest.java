/*
 * Robolectric tests for NewYearHomeAct against the local feed server from Feeds. They check where
 * each button and the exit dialog lead, how the custom-ad feeds fill the static lists and save
 * images, and that the loading dialog closes on a missing, broken or offline feed. They also cover
 * the storage-permission folder, the notification prompt, and the banner falling back from AdMob
 * to Facebook. Much of NewYearHomeAct's state is static, so setUp resets the download folder and
 * the custom-ad index before each test.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.helper.FileHelper;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.service.NewYearNotificationservice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The in-app store links use this http prefix, while rating and sharing use other URL forms,
     * as the assertions below show.
     */
    private final String store = "http://play.google.com/store/apps/details?id=";

    @Before
    public void setUp() throws Exception {
        Feeds.start();
        // downloadDir is a static, assignable path, so it is rebuilt here and a value left by
        // another test cannot leak in.
        FileHelper.downloadDir = Environment.getExternalStorageDirectory() + "/NewYearGIF";
        // Each Home shows the ad at this index and advances it, so tests count from 0.
        NewYearHomeAct.customAdIndex = 0;
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private NewYearHomeAct home() {
        return Robolectric.buildActivity(NewYearHomeAct.class).setup().get();
    }

    private Intent started(NewYearHomeAct home) {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Searches every shown dialog, not only the latest one, because Home may open other dialogs
     * after the prompt. The prompt is recognised by its allow button.
     */
    private static AlertDialog notificationPrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.findViewById(R.id.btn_notification_alert_allow) != null) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no notification prompt");
    }

    @Test
    public void buttonsOpenTheirScreens() {
        NewYearHomeAct home = home();
        home.findViewById(R.id.button).performClick();
        assertEquals(NewYearChooseActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.button2).performClick();
        // The share button wraps a text/plain share intent in a system chooser. The inner intent
        // is read from EXTRA_INTENT.
        Intent chooser = started(home);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        home.findViewById(R.id.button4).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), started(home).getData());
        home.findViewById(R.id.button3).performClick();
        assertEquals(NewYearMoreActivity.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.privacypolicy).performClick();
        assertEquals(NewYearPrivacyActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void exitDialogRatesOrStopsTheServiceAndClosesTheApp() {
        NewYearHomeAct home = home();
        // Back does not close Home. It opens the exit dialog, whose positive button rates the app
        // and whose negative button stops the notification service and finishes.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click handlers posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), started(home).getData());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewYearNotificationservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedsFillTheListsAndTheCustomAdCyclesFromTheNetworkThenFromDisk() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String ad1 = Feeds.base() + "/ad1.png", ad2 = Feeds.base() + "/ad2.png";
        // Entries are separated by "^^" and fields by "**": package, image URL, file name. The
        // third entry has no file name, which is why customAdFileNames is expected to hold only
        // ad1.png and ad2.png.
        Feeds.feed("customAds", "com.one**" + ad1 + "**ad1.png^^com.two**" + ad2 + "**ad2.png^^com.three**" + ad2);
        // The leading "4****" sets adInterval to 4. The second entry has no file name, so
        // gifAdFileNames is expected to hold only ad1.png.
        Feeds.feed("customAdsgif", "4****com.one**" + ad1 + "**ad1.png^^com.two**" + ad2);

        NewYearHomeAct home = home();
        ProgressDialog loading = home.loadingDialog;
        RelativeLayout customAd = home.findViewById(R.id.rlCustomAd);
        // Waits until the custom ad is visible and its image has been saved to the download
        // folder, because later Homes rely on that file.
        Feeds.waitFor(() -> customAd.getVisibility() == View.VISIBLE && new File(FileHelper.downloadDir, "ad1.png").exists());
        assertFalse(loading.isShowing());
        assertEquals(3, NewYearHomeAct.customAdList.size());
        assertEquals(Arrays.asList("ad1.png", "ad2.png"), NewYearHomeAct.customAdFileNames);
        assertEquals(4, NewYearHomeAct.adInterval);
        assertEquals(2, NewYearHomeAct.gifAdList.size());
        assertEquals(Arrays.asList("ad1.png"), NewYearHomeAct.gifAdFileNames);
        // After one Home has shown ad 0, the shared index has moved on to 1.
        assertEquals(1, NewYearHomeAct.customAdIndex);

        customAd.performClick();
        assertEquals(Uri.parse(store + "com.one"), started(home).getData());
        // Tapping the ad opens its store page and records the click in the static flag and state.
        assertTrue(NewYearHomeAct.customAdClicked);
        assertEquals(1, NewYearHomeAct.customAdState);

        // A recreated Home starts from cleared lists, shows the next ads, and wraps to the first,
        // whose image now comes from the saved file, not from the network nor Glide's cache.
        Thread clear = new Thread(() -> Glide.get(app).clearDiskCache());
        clear.start();
        clear.join();
        // Each new Home shows the ad at the current index and moves it on. Starting from 1 the
        // index goes to 2, then wraps to 0, then to 1, so the second pass reaches ad 0 again.
        for (int index : new int[]{2, 0, 1}) {
            NewYearHomeAct next = home();
            Feeds.waitFor(() -> NewYearHomeAct.customAdIndex == index);
            assertEquals(3, NewYearHomeAct.customAdList.size());
        }
        Feeds.idle(500);
        // Only one request for ad1.png over the whole test means the wrapped-around showing read
        // the saved file, not the server or Glide's cache.
        assertEquals(1, Feeds.requests.stream().filter("/ad1.png"::equals).count());
    }

    @Test
    public void loadingDialogClosesWhenTheGifFeedFailsOrIsBroken() throws Exception {
        // A null body leaves the feed unregistered, so the server answers 404. "not json" tests a
        // body that fails to parse. Both must still close the dialog.
        for (String body : new String[]{null, "not json"}) {
            if (body != null) {
                Feeds.raw("customAdsgif", body);
            }
            // Cleared so the next wait sees this Home's own request, not one from the earlier
            // pass.
            Feeds.requests.clear();
            NewYearHomeAct home = home();
            Feeds.waitFor(() -> Feeds.requests.contains("/customAdsgif.json"));
            Feeds.waitFor(() -> !home.loadingDialog.isShowing());
        }
    }

    @Test
    public void offlineHomeStaysOpenAndItsButtonsWork() throws Exception {
        // With no active network, NetworkChecker.isConnected returns false, so Home takes its
        // offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NewYearHomeAct home = home();
        Feeds.waitFor(() -> !home.loadingDialog.isShowing());
        // The native ad chain fails through to the custom ad.
        Feeds.idle(1500);
        assertFalse(home.isFinishing());
        home.findViewById(R.id.button).performClick();
        assertEquals(NewYearChooseActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void downloadFolderIsMadeOnceStorageIsGranted() {
        NewYearHomeAct home = home();
        File dir = new File(FileHelper.downloadDir);
        assertFalse(dir.exists());
        // Request code 1 with a granted storage permission is expected to create the download
        // folder, which did not exist just before.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(dir.isDirectory());
    }

    @Test
    public void notificationPromptAllowsOrCancels() {
        NewYearHomeAct home = home();
        AlertDialog prompt = notificationPrompt();
        assertTrue(prompt.isShowing());
        // The prompt text is the app name, a space, and the notification_dialog string.
        assertEquals(app.getString(R.string.app_name) + " " + app.getString(R.string.notification_dialog),
                ((TextView) prompt.findViewById(R.id.tv_notification_alert_text)).getText().toString());
        prompt.findViewById(R.id.btn_notification_alert_allow).performClick();
        assertFalse(prompt.isShowing());
        // Allow closes the prompt and opens the notification-listener settings screen.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started(home).getAction());

        // A second Home shows the prompt again, so the Cancel path can be tested on a fresh
        // dialog.
        home();
        AlertDialog again = notificationPrompt();
        again.findViewById(R.id.btn_notification_alert_cancel).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void bannerFallsBackFromAdMobToFacebook() throws Exception {
        ActivityController<NewYearHomeAct> controller = Robolectric.buildActivity(NewYearHomeAct.class).setup();
        RelativeLayout banner = controller.get().findViewById(R.id.rlBannerHome);
        // Right after setup the banner holds only the AdMob view. Once AdMob fails, the Facebook
        // view replaces it, and there is never more than one child.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        Feeds.waitFor(() -> banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(1, banner.getChildCount());
        // Runs the full lifecycle to check that pausing, resuming and destroying with a loaded
        // banner does not throw.
        controller.pause().resume().pause().stop().destroy();

        // Without ids, no banner is put in and nothing breaks.
        Feeds.adIds(null, null, null, null, null, null, null, null);
        RelativeLayout empty = home().findViewById(R.id.rlBannerHome);
        Feeds.idle(500);
        assertEquals(0, empty.getChildCount());
    }
}
