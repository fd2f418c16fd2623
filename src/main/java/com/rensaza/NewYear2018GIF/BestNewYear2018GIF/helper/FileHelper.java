/*
 * Builds the folder path, under external storage, where downloaded custom-ad images are saved and
 * read back.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.helper;

import android.os.Environment;

/**
 * Where the custom-ad images are saved.
 */
public class FileHelper {
    public static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NewYearGIF";
}
