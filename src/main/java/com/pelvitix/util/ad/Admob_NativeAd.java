/*
 * Loads an AdMob native express ad of a fixed 320 by 300 dp size into a given layout and logs load
 * requests and failures as analytics events. On success the view is moved into the layout,
 * replacing its children. On failure the layout is cleared and the failure listener is called, if
 * one is set. destroy clears the layout and releases the ad view.
 */
package com.pelvitix.util.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelvitix.util.interfaces.IDestroy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Admob_NativeAd implements IDestroy {

	private ViewGroup adLayout;

	public void loadAd(final Context context, String adUnitId, final ViewGroup nativeLayout) {
		try {
			adLayout = nativeLayout;
			final HashMap<String, String> map = new HashMap<>();
			map.put("adsource", "admob");
			map.put("adtype", "nativeExpress");
			map.put("adUnitId", adUnitId);
			mAdView = new NativeExpressAdView(context);
			mAdView.setAdUnitId(adUnitId);
			// AdSize takes dp, so the view's size in pixels depends on screen density.
			mAdView.setAdSize(new AdSize(320, 300));
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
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
					if(mListener != null) {
						// The layout is cleared only when a listener exists; without one it keeps
						// its earlier content.
						nativeLayout.removeAllViews();
						mListener.loadFailed();
					}
					return;
				}

				@Override
				public void onAdOpened() {}

				@Override
				public void onAdClosed() {}

				@Override
				public void onAdLoaded() {
					// Detaching first avoids the exception addView throws when the view already
					// has a parent.
					ViewParent parent = mAdView.getParent();
					if(parent != null && parent instanceof ViewGroup) {
						ViewGroup group = (ViewGroup)parent;
						group.removeView(mAdView);
					}
					nativeLayout.removeAllViews();
					nativeLayout.addView(mAdView);
				}

				@Override
				public void onAdLeftApplication() {}
			});
			AdRequest adRequest = new AdRequest.Builder().build();
			// Initiate a generic request to load it with an ad.
			mAdView.loadAd(adRequest);
			MobclickAgent.onEvent(context, "loadAd",map);
		} catch (Throwable t) {
			// Errors while building the request are printed and swallowed.
			t.printStackTrace();
		}
	}


	private NativeExpressAdView mAdView;

	private AdLoadFailedListener mListener;

	@Override
	public void destroy() {
		// With both checks, destroy does nothing harmful when run before loadAd or after a failed
		// one.
		if(adLayout != null) {
			adLayout.removeAllViews();
		}
		if(mAdView != null) {
			mAdView.destroy();
		}
	}

	public void setListener(AdLoadFailedListener mListener) {
		this.mListener = mListener;
	}

}
