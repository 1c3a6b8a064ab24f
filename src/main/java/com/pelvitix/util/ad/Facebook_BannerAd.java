/*
 * Loads one Audience Network banner of the fixed 50 dp height into a given layout and logs each
 * request, and each failure with the SDK's error message, as analytics events. A successful load
 * replaces the layout's children with the banner. A failure clears the layout and notifies the
 * listener, if one is set. destroy empties the layout and releases the view.
 */
package com.pelvitix.util.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.pelvitix.util.interfaces.IDestroy;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Facebook_BannerAd implements IDestroy {

	private AdView adView;
	private ViewGroup adLayout;

	public void loadAd(final Context context,String adUnitId,boolean forPad, final ViewGroup bannerLayout) {
		try {
			final HashMap<String, String> map = new HashMap<>();
			map.put("adsource", "audience");
			map.put("adtype", "banner");
			map.put("adUnitId", adUnitId);
			adLayout = bannerLayout;
			adView = new AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					// The message goes into the shared map, so a later failure overwrites it.
					map.put("errormessage", adError.getErrorMessage());
					MobclickAgent.onEvent(context, "loadAdFailed",map);
					if(mListener != null) {
						bannerLayout.removeAllViews();
						mListener.loadFailed();
					}
					return;
				}

				@Override
				public void onAdLoaded(Ad ad) {

					// The banner is detached from any former parent, because addView rejects a
					// view that already has one.
					ViewParent parent = adView.getParent();
					if(parent != null && parent instanceof ViewGroup) {
						ViewGroup group = (ViewGroup)parent;
						group.removeView(adView);
					}
					adLayout.removeAllViews();
					adLayout.addView(adView);
				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}
			});
			adView.loadAd();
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
