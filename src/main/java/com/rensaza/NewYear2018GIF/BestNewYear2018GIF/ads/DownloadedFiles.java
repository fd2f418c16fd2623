/*
 * Builds the list of entry names in the download folder.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.ads;

import com.rensaza.NewYear2018GIF.BestNewYear2018GIF.helper.FileHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the custom-ad images already saved in the download folder.
 */
public class DownloadedFiles {

    /** The names of the files in FileHelper.downloadDir; empty when the folder is missing. */
    public static ArrayList<String> getFileNames() {
        // A missing folder, a path that is not a folder, or a read error makes listFiles return
        // null, which leaves the list empty; subfolder names are included, and the order is
        // whatever listFiles gives.
        ArrayList<String> names = new ArrayList<>();
        File[] files = new File(FileHelper.downloadDir).listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        return names;
    }
}
