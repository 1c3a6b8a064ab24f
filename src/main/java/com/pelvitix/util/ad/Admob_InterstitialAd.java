/*
 * Wraps one AdMob interstitial behind InterstitialAdInterface. loadAd creates the ad and starts a
 * request. The callbacks keep a loaded flag and forward failures and closes to the optional
 * listeners, and showAd displays the ad once it is ready. Each load request and each failure is
 * logged as an analytics event tagged with source, type and unit id. reLoad reuses the same ad
 * object and listener, so it does nothing before loadAd.
 */
package com.pelvitix.util.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Admob_InterstitialAd implements InterstitialAdInterface {

	private InterstitialAd interstitial;

	/**
	 * Initiate a generic request to load it with an ad.
	 */
	@Override
	public void loadAd(final Context context, String adUnitId) {
		try {
			final HashMap<String, String> map = new HashMap<>();
			map.put("adsource", "admob");
			map.put("adtype", "interstitial");
			map.put("adUnitId", adUnitId);
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(adUnitId);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Reset when the ad is shown or a load fails; showAd still checks isLoaded
					// itself.
					loaded = true;
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// The map is shared by every attempt on this ad, so each failure overwrites
					// the previous errormessage before it is logged.
					loaded = false;
					if(AdRequest.ERROR_CODE_INVALID_REQUEST == errorCode) {
						map.put("errormessage", "ERROR_CODE_INVALID_REQUEST");
					} else if(AdRequest.ERROR_CODE_INTERNAL_ERROR == errorCode) {
						map.put("errormessage", "ERROR_CODE_INTERNAL_ERROR");
					} else if(AdRequest.ERROR_CODE_NETWORK_ERROR == errorCode) {
						map.put("errormessage", "ERROR_CODE_NETWORK_ERROR");
					} else if(AdRequest.ERROR_CODE_NO_FILL == errorCode) {
						map.put("errormessage", "ERROR_CODE_NO_FILL");
					} else {
						map.put("errormessage", String.valueOf(errorCode));
					}
					MobclickAgent.onEvent(context, "loadAdFailed",map);
					if(mLoadFailedListener != null) {
						mLoadFailedListener.loadFailed();
					}
				}

				@Override
				public void onAdClosed() {
					if(mClosedListener != null) {
						// Runs after the ad is dismissed; loaded is already false because showAd
						// cleared it.
						mClosedListener.colsed();
					}
				}
			});
			AdRequest request = new AdRequest.Builder().build();
			// Initiate a generic request to load it with an ad.
			interstitial.loadAd(request);
			MobclickAgent.onEvent(context, "loadAd",map);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Read through loaded(). It stays false until the first successful load.
	 */
	private boolean loaded = false;

	@Override
	public boolean loaded() {
		return loaded;
	}

	@Override
	public void showAd() {
		// Calling this before a load finishes, or after the ad was already shown, does nothing.
		if(interstitial != null && interstitial.isLoaded()) {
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
	public void reLoad() {
		// Unlike loadAd, this logs no loadAd event; results still arrive through the listener set
		// in loadAd.
		if(interstitial != null) {
			AdRequest request = new AdRequest.Builder().build();
			// Initiate a generic request to load it with an ad.
			interstitial.loadAd(request);
		}
	}
}
