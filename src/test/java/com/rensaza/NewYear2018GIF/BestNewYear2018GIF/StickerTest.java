/*
 * Robolectric tests for the sticker feature. They cover the content provider that serves pack
 * metadata, sticker lists and sticker files, the pack list with its add buttons and spacer rows,
 * and the details screen, whose add button goes through the ad chain first. They also cover how
 * WhatsApp's result is handled. WhatsApp is simulated by installing a package under its name and
 * registering WhitelistCheck at its whitelist-check authority, so the list can read each pack's
 * added state. Packs come from StickerContentProvider.getStickerPacks, which the provider test
 * expects to hold three packs.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.NewYearStickerPackPojo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * This must equal the provider's authority, because it appears in the content URIs and in
     * every add intent.
     */
    private static final String AUTHORITY = "com.rensaza.NewYear2018GIF.BestNewYear2018GIF.stickercontentprovider";
    private final Application app = RuntimeEnvironment.getApplication();

    /** WhatsApp's whitelist check: says yes for pack "1" only. */
    public static class WhitelistCheck extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The answer is a one-row cursor with a single "result" column, where 1 means added and 0
         * means not added.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            // A pack counts as added only when both its identifier and this app's authority match,
            // so pack 1 under another authority still gives 0.
            cursor.addRow(new Object[]{"1".equals(uri.getQueryParameter("identifier")) && AUTHORITY.equals(uri.getQueryParameter("authority")) ? 1 : 0});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        Feeds.start();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Installs an enabled package under WhatsApp's package name so that the app's install check
     * finds it.
     */
    private void installWhatsApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = PackageUtils.WHATSAPP_PACKAGE_NAME;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The packs go in under the "sticker_pack_list" extra as a parcelable list.
     */
    private static NewYearStickerPackListActivity list(ArrayList<NewYearStickerPackPojo> packs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewYearStickerPackListActivity.class);
        intent.putParcelableArrayListExtra("sticker_pack_list", packs);
        return Robolectric.buildActivity(NewYearStickerPackListActivity.class, intent).setup().get();
    }

    /**
     * Collects the adapter positions whose view type is 2000, the spacer type these tests count.
     */
    private static List<Integer> spacers(NewYearStickerPackListActivity screen) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(R.id.sticker_pack_list)).getAdapter();
        List<Integer> spacers = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            if (adapter.getItemViewType(p) == 2000) spacers.add(p);
        }
        return spacers;
    }

    /**
     * Checks the action and the three extras of WhatsApp's enable-pack intent for the given pack.
     */
    private static void assertAddIntent(Intent intent, NewYearStickerPackPojo pack) {
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals(pack.identifier, intent.getStringExtra("sticker_pack_id"));
        assertEquals(pack.name, intent.getStringExtra("sticker_pack_name"));
        assertEquals(AUTHORITY, intent.getStringExtra("sticker_pack_authority"));
    }

    @Test
    public void listShowsEachPackAndAddsOrOpensIt() throws Exception {
        installWhatsApp();
        // Registered under WhatsApp's authority so that the list's added-state query reaches
        // WhitelistCheck.
        Robolectric.setupContentProvider(WhitelistCheck.class, "com.whatsapp.provider.sticker_whitelist_check");
        ArrayList<NewYearStickerPackPojo> packs = StickerContentProvider.getStickerPacks(app);
        NewYearStickerPackListActivity screen = list(packs);
        RecyclerView recycler = screen.findViewById(R.id.sticker_pack_list);
        // On resume each pack's added state is read from WhatsApp: pack 1 is added, pack 2 is not.
        Feeds.waitFor(() -> recycler.getChildCount() == 4 && recycler.getChildAt(0).findViewById(R.id.added_mark).getVisibility() == View.VISIBLE);
        View second = recycler.getChildAt(1);
        assertEquals(packs.get(1).name, ((TextView) second.findViewById(R.id.sticker_pack_title)).getText().toString());
        assertEquals(3, ((LinearLayout) second.findViewById(R.id.sticker_previews)).getChildCount());
        // Pack 1 is already added, so its add button is hidden.
        assertEquals(View.GONE, recycler.getChildAt(0).findViewById(R.id.add_button).getVisibility());

        // The second pack is not added, so its button sends the enable intent with request code
        // 200.
        second.findViewById(R.id.add_button).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, sent.requestCode);
        assertAddIntent(sent.intent, packs.get(1));

        // Tapping the row itself opens the details screen with that pack under "sticker_pack".
        second.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewYearStickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(packs.get(1).identifier, ((NewYearStickerPackPojo) details.getParcelableExtra("sticker_pack")).identifier);
    }

    @Test
    public void spacersFollowTheFirstTwoPacksThenEveryEight() {
        // Each case is a pack count followed by the expected spacer positions. With 11 packs,
        // positions 0–1 are packs and 2 is a spacer, then 3–10 hold eight packs, 11 is a spacer,
        // and 12 holds the last pack.
        int[][] cases = {{2, 2}, {3, 2}, {11, 2, 11}};
        for (int[] c : cases) {
            ArrayList<NewYearStickerPackPojo> packs = new ArrayList<>();
            for (int i = 0; i < c[0]; i++) {
                packs.add(new NewYearStickerPackPojo("id" + i, "n" + i, "p", "tray.png", "", "", "", ""));
            }
            List<Integer> expected = new ArrayList<>();
            for (int i = 1; i < c.length; i++) expected.add(c[i]);
            assertEquals(expected, spacers(list(packs)));
        }
    }

    @Test
    public void detailsAddGoesThroughTheFailingAdChainToOneAddIntent() throws Exception {
        NewYearStickerPackPojo pack = StickerContentProvider.getStickerPacks(app).get(0);
        Intent intent = new Intent(app, NewYearStickerPackDetailsActivity.class).putExtra("sticker_pack", pack);
        NewYearStickerPackDetailsActivity details = Robolectric.buildActivity(NewYearStickerPackDetailsActivity.class, intent).setup().get();
        assertEquals(pack.name, ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.sticker_list)).getChildCount());

        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        // The first click shows a loading dialog while ads load, and nothing goes to WhatsApp yet.
        assertTrue(details.loadingDialog.isShowing());
        assertNull(shadowOf(details).peekNextStartedActivityForResult());
        // Every ad load in this setup fails, so the add intent is sent once the chain runs out.
        Feeds.waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        // Extra idle time would let a late callback send a second intent, which the next two
        // checks rule out.
        Feeds.idle(1000);
        assertAddIntent(shadowOf(details).getNextStartedActivityForResult().intent, pack);
        assertNull(shadowOf(details).getNextStartedActivityForResult());
        assertFalse(details.loadingDialog.isShowing());

        // Without an AdMob id the pack is added at once.
        Feeds.adIds(null, null, null, null, null, null, null, null);
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertAddIntent(shadowOf(details).getNextStartedActivityForResult().intent, pack);
    }

    @Test
    public void whatsAppCancelShowsTheNotAddedDialogAndAValidationErrorIsLogged() {
        installWhatsApp();
        NewYearStickerPackListActivity screen = list(StickerContentProvider.getStickerPacks(app));
        RecyclerView recycler = screen.findViewById(R.id.sticker_pack_list);
        // WhitelistCheck is not registered here, so pack 1 counts as not added and its add button
        // is shown.
        recycler.getChildAt(0).findViewById(R.id.add_button).performClick();
        Intent sent = shadowOf(screen).peekNextStartedActivityForResult().intent;
        // A cancel that carries validation_error is only logged under AddStickerPackActivity, and
        // no dialog is shown.
        shadowOf(screen).receiveResult(sent, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "bad tray"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added"));
        assertTrue(ShadowLog.getLogsForTag("AddStickerPackActivity").get(0).msg.contains("bad tray"));

        // A cancel without data shows the not-added dialog.
        shadowOf(screen).receiveResult(sent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The neutral button opens WhatsApp's page, aimed at the Play Store package.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp"), store.getData());
    }

    @Test
    public void providerAnswersWhatsAppsQueriesAndOpensStickerFiles() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri base = Uri.parse("content://" + AUTHORITY);
        // The metadata path lists every pack: three rows.
        try (Cursor all = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            assertEquals(3, all.getCount());
        }
        // metadata/2 gives just the pack with identifier 2.
        try (Cursor one = resolver.query(Uri.withAppendedPath(base, "metadata/2"), null, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("tray.png", one.getString(one.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(1, one.getCount());
        }
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/2"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToPosition(1);
            // Position 1 is the pack's second sticker.
            assertEquals("02.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            // A sticker's emojis come back in one column, joined by a comma.
            assertEquals("🎉,🥳", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        try (InputStream file = resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/2/02.webp"));
             InputStream asset = app.getAssets().open("2/02.webp")) {
            assertArrayEquals(asset.readAllBytes(), file.readAllBytes());
        }
        // An unknown pack id gives an empty cursor, not an error.
        try (Cursor unknown = resolver.query(Uri.withAppendedPath(base, "metadata/99"), null, null, null, null)) {
            assertEquals(0, unknown.getCount());
        }
        // A path the provider does not match throws IllegalArgumentException, and so does a
        // sticker file that is not in the pack.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.withAppendedPath(base, "nothing"), null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.openInputStream(Uri.withAppendedPath(base, "stickers_asset/2/99.webp")));
    }
}
