/*
 * Abstract layout built on RelativeLayoutSeed that holds one banner ad slot. loadAd takes the ad
 * container and the show flag from the subclass. It reads the last network used from shared
 * preferences, saves the other one and loads it, so each call swaps networks. Should that banner
 * fail to load, the second network is tried once and never retried. destroy frees every banner
 * that was created.
 */
package com.pelvitix.util.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelvitix.util.ad.AdLoadFailedListener;
import com.pelvitix.util.ad.Admob_BannerAd;
import com.pelvitix.util.ad.Facebook_BannerAd;
import com.pelvitix.util.interfaces.IDestroy;
import com.pelvitix.util.sharedpreferences.SharedPreferencesUtil;

public abstract class AdRelativeLayoutSeed extends RelativeLayoutSeed implements IDestroy
{
    /**
     * Null until the matching load method runs, hence the null checks in destroy.
     */
    private Admob_BannerAd     admob_BannerAd;
    private Facebook_BannerAd  facebook_BannerAd;
    
    /**
     * Filled only by loadAd, and both load methods rely on it being non-null.
     */
    protected ViewGroup        adLayout;

    public AdRelativeLayoutSeed(Context context)
    {
        super(context);
    }
    
    public AdRelativeLayoutSeed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public AdRelativeLayoutSeed(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    } 
     
//    ==============================================================================================
           
    protected abstract boolean showAd();    
    /**
     * A null return leaves the view untouched; the ad is neither loaded nor hidden.
     */
    protected abstract ViewGroup getAdLayout();   
    
//    ==============================================================================================
    
    @Override
    public void destroy()
    {
        if(admob_BannerAd != null)
        {
            admob_BannerAd.destroy();
        }
        if(facebook_BannerAd != null)
        {
            facebook_BannerAd.destroy();
        }
    } 
    
//    ==============================================================================================
         
    public void loadAd()
    {
        adLayout = getAdLayout();
        
        if(adLayout != null)
        {
            if(showAd())
            {
                // Alternate the banner source on each load
                String adBannerFrom = SharedPreferencesUtil.get(mContext, "ad", "source");
                
                // The trace runs: stored null or "admob" leads to saving "facebook" and loading
                // Facebook, and a stored "facebook" leads to saving "admob" and loading AdMob. The
                // first ever call therefore always shows Facebook.
                if(adBannerFrom != null && !adBannerFrom.equals("admob"))
                {
                    SharedPreferencesUtil.save(mContext, "ad", "source", "admob");
                    loadAdmobAd(true);
                }
                else
                {
                    SharedPreferencesUtil.save(mContext, "ad", "source", "facebook");
                    loadFacebookAd(true);
                }
            }
            else
            {
                // With ads disabled, the container is hidden entirely rather than left empty.
                getAdLayout().setVisibility(View.GONE);
            }
        }
    }
       
    protected void loadAdmobAd(boolean reloadOtherAd)
    {
        adLayout.setVisibility(View.VISIBLE);
        admob_BannerAd = new Admob_BannerAd();
        if(reloadOtherAd)
        {
            // Only the first attempt gets this listener. The fallback call passes false, so at
            // most two loads happen per loadAd.
            admob_BannerAd.setListener(new AdLoadFailedListener()
            {
                @Override
                public void loadFailed()
                {
                    loadFacebookAd(false);
                }
            });
        }
        admob_BannerAd.loadAd(mContext, mApplicationSeed.getAdmobBannerId(), false, adLayout);
    }
    
    protected void loadFacebookAd(boolean reloadOtherAd)
    {
        adLayout.setVisibility(View.VISIBLE);
        facebook_BannerAd = new Facebook_BannerAd();
        if(reloadOtherAd)
        {
            // Mirror of the AdMob case: a Facebook failure tries AdMob once without its own
            // fallback.
            facebook_BannerAd.setListener(new AdLoadFailedListener()
            {
                @Override
                public void loadFailed()
                {
                    loadAdmobAd(false);
                }
            });
        }
        facebook_BannerAd.loadAd(mContext, mApplicationSeed.getFacebookBannerId(), false, adLayout);
    }
}
