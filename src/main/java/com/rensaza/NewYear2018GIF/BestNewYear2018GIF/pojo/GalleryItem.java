/*
 * Immutable value holding one listed app: its display name, package name and thumbnail string, all
 * set once in the constructor and only read afterwards through getters.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo;

/** One app of the more-apps feed. */
public class GalleryItem {
    private final String name;
    private final String packageName;
    private final String thumbnail;

    public GalleryItem(String name, String packageName, String thumbnail) {
        this.name = name;
        this.packageName = packageName;
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
