/*
 * Wraps one Audience Network interstitial behind InterstitialAdInterface and IDestroy. loadAd
 * creates the ad with its listener and starts loading. The callbacks keep a loaded flag and
 * forward failures and dismissals, and showAd displays the ad once the SDK reports it loaded. Each
 * request and each failure is logged as an analytics event. The listener is set only once, in
 * loadAd, so reLoad repeats the load on the same object and does nothing before loadAd.
 */
package com.pelvitix.util.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelvitix.util.interfaces.IDestroy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Facebook_InterstitialAd implements InterstitialAdInterface, IDestroy {

	private InterstitialAd interstitial;

	/**
	 * Initiate a generic request to load it with an ad.
	 */
	@Override
	public void loadAd(final Context context, String adUnitId) {
		try {
			final HashMap<String, String> map = new HashMap<>();
			map.put("adsource", "audience");
			map.put("adtype", "interstitial");
			map.put("adUnitId", adUnitId);
			interstitial = new InterstitialAd(context, adUnitId);
			InterstitialAdListener listener = new InterstitialAdListener() {

				@Override
				public void onError(Ad ad, AdError adError) {
					// Cleared first, so loaded() reports false after a failure until the next
					// successful load.
					loaded = false;
					map.put("errormessage", adError.getErrorMessage());
					MobclickAgent.onEvent(context, "loadAdFailed", map);
					if (mLoadFailedListener != null) {
						mLoadFailedListener.loadFailed();
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Reset when the ad is shown or a load fails.
					loaded = true;
				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					// Runs after the user closes the shown ad; loaded is already false because
					// showAd cleared it.
					if(mClosedListener != null) {
						mClosedListener.colsed();
					}
				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			};
			interstitial.setAdListener(listener);
			interstitial.loadAd();
			MobclickAgent.onEvent(context, "loadAd",map);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private boolean loaded = false;

	@Override
	public boolean loaded() {
		return loaded;
	}

	@Override
	public void showAd() {
		// isAdLoaded is checked instead of the flag, so the SDK's own state decides whether the ad
		// is shown.
		if(interstitial != null && interstitial.isAdLoaded()) {
			interstitial.show();
			loaded = false;
		}
	}

	private AdLoadFailedListener mLoadFailedListener;
	private AdClosedListener mClosedListener;

	@Override
	public void setListener(AdLoadFailedListener mListener) {
		this.mLoadFailedListener = mListener;
	}

	@Override
	public void setClosedListener(
			AdClosedListener mClosedListener) {
		this.mClosedListener = mClosedListener;
	}

	@Override
	public void destroy() {
		// Before loadAd, destroy does nothing.
		if(interstitial != null) {
			interstitial.destroy();
		}
	}

	@Override
	public void reLoad() {
		if(interstitial != null) {
			interstitial.loadAd();
		}
	}
}
