/*
 * Decides whether a sticker pack is already in WhatsApp by checking the consumer and the business
 * app in turn. For each one that is installed and enabled, it queries that app's whitelist-check
 * provider with this app's provider authority and the pack identifier.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * WhatsApp's packages, and whether a sticker pack is already added to one of them.
 */
public class PackageUtils {
    public static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    public static final String WHATSAPP_BUSINESS_PACKAGE_NAME = "com.whatsapp.w4b";

    /** True only for a package that is installed and enabled. */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        // Flags 0 asks for no extra data; a disabled app counts as not installed.
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks each installed WhatsApp's whitelist-check provider; false when none says yes. */
    public static boolean isStickerPackAdded(Context context, String identifier) {
        // The consumer app is checked first, and the loop stops at the first app that reports the
        // pack.
        for (String whatsApp : new String[]{WHATSAPP_PACKAGE_NAME, WHATSAPP_BUSINESS_PACKAGE_NAME}) {
            if (isPackageInstalled(whatsApp, context.getPackageManager()) && isWhitelistedIn(context, whatsApp, identifier)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWhitelistedIn(Context context, String whatsApp, String identifier) {
        Uri uri = new Uri.Builder().scheme("content").authority(whatsApp + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null or empty cursor gives false; a cursor without a "result" column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
