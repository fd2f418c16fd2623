/*
 * Immutable holder for one GIF's drawable resource id, read back through getGif.
 */
package com.rensaza.NewYear2018GIF.BestNewYear2018GIF.pojo;

/** One bundled GIF, by its drawable id. */
public class GifItem {
    private final int gif;

    public GifItem(int gif) {
        this.gif = gif;
    }

    public int getGif() {
        return gif;
    }
}
