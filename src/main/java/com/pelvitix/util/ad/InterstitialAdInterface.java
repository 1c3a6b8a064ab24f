/*
 * Contract for an interstitial ad source: load it by unit id, check or reload it, show it, and
 * register load-failure and close listeners.
 */
package com.pelvitix.util.ad;

import android.content.Context;

public interface InterstitialAdInterface {
	public void loadAd(Context context,String adId);
	public boolean loaded();
	public void reLoad();
	public void showAd();
	public void setListener(AdLoadFailedListener listener);
	public void setClosedListener(AdClosedListener listener);
}
