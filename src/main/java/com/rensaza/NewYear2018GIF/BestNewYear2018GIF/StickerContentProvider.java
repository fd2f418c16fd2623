/*
 * Exposes the packs listed in assets/contents.json through a read-only provider. Nothing is
 * cached: every query, file open and list screen call goes through getStickerPacks, which parses
 * the JSON again. query and getType choose their branch from the UriMatcher codes; openAssetFile
 * opens a file only when the pack's tray name or one of its sticker names matches it exactly.
 * Insert, update and delete always throw.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo.NewYearStickerPackPojo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the bundled sticker packs (assets/contents.json, each pack's files under
 * assets/&lt;identifier&gt;/) to WhatsApp: all packs' metadata, one pack's metadata, one pack's
 * sticker list, and the sticker and tray files.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.rensaza.NewYear2018GIF.BestNewYear2018GIF.stickercontentprovider";

    /**
     * Match codes for the four URI shapes; the same codes drive query, openAssetFile and getType.
     */
    private static final int METADATA = 1, METADATA_SINGLE = 2, STICKERS = 3, STICKER_FILE = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // Each '*' matches exactly one path segment, so metadata/p1 matches but metadata/p1/x does
        // not.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_FILE);
    }

    /**
     * The column order must match the row arrays built in packCursor.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website"};

    /** Reads the bundled packs; the list screens and this provider share it. */
    public static ArrayList<NewYearStickerPackPojo> getStickerPacks(Context context) {
        // identifier, name, publisher, tray_image_file, stickers and each sticker's image_file and
        // emojis are required, and a missing one throws; the four optional text fields become ""
        // when absent.
        ArrayList<NewYearStickerPackPojo> packs = new ArrayList<>();
        try (InputStream in = context.getAssets().open("contents.json")) {
            JSONArray array = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("sticker_packs");
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                NewYearStickerPackPojo pack = new NewYearStickerPackPojo(p.getString("identifier"), p.getString("name"),
                        p.getString("publisher"), p.getString("tray_image_file"), p.optString("publisher_email"),
                        p.optString("publisher_website"), p.optString("privacy_policy_website"), p.optString("license_agreement_website"));
                JSONArray stickers = p.getJSONArray("stickers");
                for (int j = 0; j < stickers.length(); j++) {
                    JSONObject s = stickers.getJSONObject(j);
                    List<String> emojis = new ArrayList<>();
                    JSONArray e = s.getJSONArray("emojis");
                    for (int k = 0; k < e.length(); k++) {
                        emojis.add(e.getString(k));
                    }
                    pack.stickers.add(new NewYearStickerPackPojo.Sticker(s.getString("image_file"), emojis));
                }
                packs.add(pack);
            }
        } catch (IOException | JSONException e) {
            // Any read or parse failure becomes an unchecked exception, so callers get either
            // every pack or none.
            throw new IllegalStateException("bundled sticker packs unreadable", e);
        }
        return packs;
    }

    @Override
    public boolean onCreate() {
        // Returning true with no loading work, because packs are read when they are asked for.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == METADATA) {
            return packCursor(getStickerPacks(getContext()));
        } else if (match == METADATA_SINGLE) {
            List<NewYearStickerPackPojo> packs = new ArrayList<>();
            // An unknown identifier gives an empty cursor here, not an error.
            NewYearStickerPackPojo pack = findPack(uri.getLastPathSegment());
            if (pack != null) {
                packs.add(pack);
            }
            return packCursor(packs);
        } else if (match == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
            NewYearStickerPackPojo pack = findPack(uri.getLastPathSegment());
            if (pack != null) {
                for (NewYearStickerPackPojo.Sticker sticker : pack.stickers) {
                    // Emojis are joined with commas, e.g. two emojis a and b become "a,b".
                    cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                }
            }
            return cursor;
        }
        // Any URI outside the three query shapes throws.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    private NewYearStickerPackPojo findPack(String identifier) {
        // The first pack with an equal identifier wins; null when none matches.
        for (NewYearStickerPackPojo pack : getStickerPacks(getContext())) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    private MatrixCursor packCursor(List<NewYearStickerPackPojo> packs) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        // Built from the running app's package name; the iOS column is always "".
        String storeLink = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
        for (NewYearStickerPackPojo p : packs) {
            cursor.addRow(new Object[]{p.identifier, p.name, p.publisher, p.trayImageFile, storeLink, "",
                    p.publisherEmail, p.publisherWebsite, p.privacyPolicyWebsite, p.licenseAgreementWebsite});
        }
        return cursor;
    }

    /** Opens a sticker or tray file of a bundled pack, by stickers_asset/&lt;identifier&gt;/&lt;file&gt;. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
        // For stickers_asset/p1/a.webp the segments are [stickers_asset, p1, a.webp], which gives
        // index 1 as the pack and index 2 as the file.
        List<String> segments = uri.getPathSegments();
        if (MATCHER.match(uri) != STICKER_FILE) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        NewYearStickerPackPojo pack = findPack(segments.get(1));
        String file = segments.get(2);
        // known stays false when the pack is null, so the loop and the check below also work for
        // an unknown pack.
        boolean known = pack != null && file.equals(pack.trayImageFile);
        for (int i = 0; pack != null && i < pack.stickers.size(); i++) {
            known |= file.equals(pack.stickers.get(i).imageFileName);
        }
        if (!known) {
            throw new IllegalArgumentException("Unknown sticker file: " + uri);
        }
        try {
            // openFd needs the asset stored uncompressed; an IOException from it becomes
            // IllegalArgumentException.
            return getContext().getAssets().openFd(pack.identifier + "/" + file);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open " + uri, e);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKER_FILE:
                // The check is case-sensitive: only a lower-case .png suffix gives image/png, and
                // every other name gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
