/*
 * Loads one AdMob banner into a layout given by the caller and logs each load request and each
 * failure as an analytics event. loadAd builds the view and starts the request. The SDK callbacks
 * then either place the view in the layout, or clear the layout and notify the failure listener.
 * Both events carry the same map of ad details. setListener must be called before a load can fail
 * for the listener to be told. destroy empties the layout and releases the view.
 */
package com.pelvitix.util.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelvitix.util.display.DisplayUtil;
import com.pelvitix.util.interfaces.IDestroy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Admob_BannerAd implements IDestroy {

	private AdView adView;
	private ViewGroup adLayout;

	public void loadAd(final Context context, String adUnitId,boolean forPad, final ViewGroup bannerLayout) {
		try {
			final HashMap<String, String> map = new HashMap<>();
			map.put("adsource", "admob");
			map.put("adtype", "banner");
			map.put("adUnitId", adUnitId);
			adLayout = bannerLayout;
			// On tablets the container is set to 90 dp, converted to pixels, to hold the taller
			// smart banner.
			if(forPad) {
				adLayout.getLayoutParams().height = DisplayUtil.getPxFromDp(context,90.0F);
			}
			adView = new AdView(context);
			adView.setAdUnitId(adUnitId);
			if(forPad) {
				adView.setAdSize(AdSize.SMART_BANNER);
			} else {
				adView.setAdSize(AdSize.BANNER);
			}
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdOpened() {
				}

				@Override
				public void onAdLoaded() {
					// A view may have only one parent, so the banner is detached from any earlier
					// parent before it is added here.
					ViewParent parent = adView.getParent();
					if(parent != null && parent instanceof ViewGroup) {
						ViewGroup group = (ViewGroup)parent;
						group.removeView(adView);
					}
					adLayout.removeAllViews();
					adLayout.addView(adView);
				}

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
					// Without a listener, the layout is left as it was.
					if(mListener != null) {
						bannerLayout.removeAllViews();
						mListener.loadFailed();
					}
					return;
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdClosed() {
				}
			});
			AdRequest adRequest = new AdRequest.Builder().build();
			// Initiate a generic request to load it with an ad.
			adView.loadAd(adRequest);
			MobclickAgent.onEvent(context, "loadAd",map);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private AdLoadFailedListener mListener;

	@Override
	public void destroy() {
		adLayout.removeAllViews();
		if(adView != null) {
			adView.destroy();
        }
	}

	public void setListener(AdLoadFailedListener mListener) {
		this.mListener = mListener;
	}

}
