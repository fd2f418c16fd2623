// Stand-in for the Facebook Audience Network SDK (not available here): only the members this app calls.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
