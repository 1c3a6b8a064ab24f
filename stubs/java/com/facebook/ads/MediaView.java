// Stand-in for the Audience Network SDK: the view that shows a native ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad is ignored and nothing is drawn here, while the SDK's view shows the ad's cover image
     * or video.
     */
    public void setNativeAd(NativeAd nativeAd) {}
}
