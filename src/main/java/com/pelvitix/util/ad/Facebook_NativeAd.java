/*
 * Loads one Audience Network native ad into a layout inflated from native_ad_layout, then fills it
 * with the ad's texts, icon, media and AdChoices icon once the SDK reports a load. Each loadAd
 * call replaces adLayout, nativeAd and mContext and sends a "loadAd" analytics event. A failed
 * load sends "loadAdFailed" and notifies the optional AdLoadFailedListener. One overload attaches
 * the filled layout itself, the other leaves that to addToLayout, and destroy releases both.
 */
package com.pelvitix.util.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.pelvitix.util.R;
import com.pelvitix.util.interfaces.IDestroy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * adLayout is inflated with no parent because it is attached later through addView; the annotation
 * silences lint's warning about that.
 */
@SuppressLint("InflateParams")
public class Facebook_NativeAd implements IDestroy {
	
	/**
	 * Root of the inflated ad layout, shared by inflateAd, addToLayout and destroy, and replaced
	 * on each loadAd.
	 */
	private ViewGroup adLayout;
	private NativeAd nativeAd; 
	private AdLoadFailedListener mListener;
	private Context mContext;
	
	/**
	 * Variant that adds the filled layout to nativeLayout itself as soon as the ad loads, so no
	 * addToLayout call is needed. Any failure while setting up the request is swallowed, which can
	 * leave no ad and no event.
	 */
	public void loadAd(Context context,String nativeAdId,final ViewGroup nativeLayout){
		
		try {

	    	HashMap<String, String> map = new HashMap<String, String>();
	    	map.put("adsource", "audience");
	    	map.put("adtype", "native");
	    	map.put("adUnitId", nativeAdId);
	    	
	    	mContext = context;
			final LayoutInflater inflater = LayoutInflater.from(context); 
			adLayout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout, null);
			nativeAd = new NativeAd(context, nativeAdId);
			
	        nativeAd.setAdListener(new AdListener() {
	            @Override
	            public void onError(Ad ad, AdError error) {
	                // Ad error callback
	            	map.put("errormessage", error.getErrorMessage());
	                // The map already sent with "loadAd" gains the error message here, so the
	                // failure event carries source, type, unit id and message.
	                MobclickAgent.onEvent(context, "loadAdFailed", map );
	                if (mListener!=null) {
	                	mListener.loadFailed();
	                }
	            }
	        
	            @Override
	            public void onAdLoaded(Ad ad) {
	                // Ad loaded callback
	            	try{
		                // Clears any earlier view registration before inflateAd registers adLayout
		                // again.
		                nativeAd.unregisterView();
		                // Add the Ad view into the ad container.
		                
		                inflateAd();
		                // adLayout is added only after it is filled; if adLayout already has a
		                // parent, addView throws, the exception is swallowed and the ad stays off
		                // screen.
		                nativeLayout.addView(adLayout);
	            	}catch(Exception e){

	            	}
	            }
	        
	            @Override
	            public void onAdClicked(Ad ad) {
	                // Ad clicked callback
	            }
	        
	            @Override
	            public void onLoggingImpression(Ad ad) {
	                // Ad impression logged callback
	            }
	        });
	        
	        // Request an ad
	        nativeAd.loadAd();
	        	        
	    	MobclickAgent.onEvent(context, "loadAd", map );

    	
    	}catch(Throwable e){

    	}
	}

	/**
	 * Variant that only prepares the layout; the caller attaches it later with addToLayout once
	 * the ad has loaded.
	 */
	public  void loadAd(Context context,String nativeAdId){
		
		try {

	    	HashMap<String, String> map = new HashMap<String, String>();
	    	map.put("adsource", "audience");
	    	map.put("adtype", "native");
	    	map.put("adUnitId", nativeAdId);
	    	
	    	mContext = context;
			LayoutInflater inflater = LayoutInflater.from(context); 
			adLayout = (ViewGroup) inflater.inflate(R.layout.native_ad_layout, null);
			nativeAd = new NativeAd(context, nativeAdId);
			
	        nativeAd.setAdListener(new AdListener() {
	            @Override
	            public void onError(Ad ad, AdError error) {
	                // Ad error callback
	            	map.put("errormessage", error.getErrorMessage());
	                MobclickAgent.onEvent(context, "loadAdFailed", map );
	            	
	                if (mListener!=null) {
	                	mListener.loadFailed();
	                }
	            }
	        
	            @Override
	            public void onAdLoaded(Ad ad) {
	                // Ad loaded callback
	            	try{
		                nativeAd.unregisterView();
		                
		                inflateAd();
	            	}catch(Exception e){

	            	}
	            }
	        
	            @Override
	            public void onAdClicked(Ad ad) {
	                // Ad clicked callback
	            }
	        
	            @Override
	            public void onLoggingImpression(Ad ad) {
	                // Ad impression logged callback
	            }
	        });
	        
	        // Request an ad
	        nativeAd.loadAd();
	        	        
	    	MobclickAgent.onEvent(context, "loadAd", map );

    	
    	}catch(Throwable e){

    	}
	}
	
	public void addToLayout(ViewGroup nativeLayout){
        // Does nothing until the SDK reports the ad loaded. A second call without removing
        // adLayout would make addView throw, since the view already has a parent.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeLayout.addView(adLayout);
        }
	}
	
	/**
	 * Needs nativeAd loaded and adLayout inflated from native_ad_layout, whose ids must resolve to
	 * the cast view types; a missing or mistyped view throws, and onAdLoaded catches it.
	 */
	private void inflateAd() {

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdBody.setText(nativeAd.getAdBody());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Download and display the cover image.
        nativeAdMedia.setNativeAd(nativeAd);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = (LinearLayout) adLayout.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        // Collect the title and CTA button as clickable views.
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The whole ad layout is registered for clicks.
        nativeAd.registerViewForInteraction(adLayout);
        
    }
	
	@Override
	public void destroy(){
		// Can run before any loadAd, since both fields are null-checked; clearing the children
		// does not detach adLayout from the layout it was added to.
		if (adLayout!=null) {
			adLayout.removeAllViews();
		}

		if (nativeAd!=null) {
	        nativeAd.destroy();
		}
	}

	public void setListener(AdLoadFailedListener listener){
		mListener = listener;
	}

}
