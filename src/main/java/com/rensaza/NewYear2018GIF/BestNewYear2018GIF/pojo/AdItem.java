/*
 * Immutable value for one ad entry, pairing a package name with an image URL and an optional file
 * name. The two-argument constructor chains to the three-argument one with a null file name, for
 * entries whose feed record gives no file name.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo;

/** One entry of the custom-ad feeds: the advertised package, its image URL and its file name. */
public class AdItem {
    private final String packageName;
    private final String imageUrl;
    private final String fileName;

    public AdItem(String packageName, String imageUrl) {
        this(packageName, imageUrl, null);
    }

    public AdItem(String packageName, String imageUrl, String fileName) {
        this.packageName = packageName;
        this.imageUrl = imageUrl;
        this.fileName = fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
