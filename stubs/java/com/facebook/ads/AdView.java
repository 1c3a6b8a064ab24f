// Stand-in for the Audience Network SDK: a banner view whose loads fail as offline.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdError.failLater(this, listener);
    }

    public void destroy() {
        listener = null;
    }
}
