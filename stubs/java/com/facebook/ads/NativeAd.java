// Stand-in for the Audience Network SDK: a native ad that never loads here, so it has no texts or
// images to give.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.failLater(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {}

    /**
     * The view gets no click handling here, unlike the SDK, which makes a click on it open the ad.
     */
    public void registerViewForInteraction(View view) {}

    public void unregisterView() {}

    public void destroy() {
        listener = null;
    }

    public static class Image {
    }
}
