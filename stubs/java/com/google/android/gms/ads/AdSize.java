// Stand-in for the Google Mobile Ads SDK: an ad's size in dp (-1 width: full width).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * This constructor drops both numbers, while the SDK's AdSize keeps them for getWidth and
     * getHeight.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int width, int height) {}
}
