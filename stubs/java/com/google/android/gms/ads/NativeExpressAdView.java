// Stand-in for the Google Mobile Ads SDK: a native express view, loaded like the banner view, so
// its loads fail as offline too.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Here this is an AdView, unlike the SDK, where both views extend a common base class instead.
 */
public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
