/*
 * Abstract frame layout that inflates its content the way its parent does and adds one banner ad
 * slot. Calling loadAd asks the subclass for the container and whether ads are wanted. It then
 * picks an ad network from a value stored in shared preferences and flips that value on each call,
 * so consecutive loads alternate. If the chosen banner reports a load failure, the other network
 * is tried once, with no further fallback. destroy releases whichever banner objects were created.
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

public abstract class AdFrameLayoutSeed extends FrameLayoutSeed implements IDestroy
{
    /**
     * Each stays null until its network is loaded, which is why destroy checks both before calling
     * them.
     */
    private Admob_BannerAd     admob_BannerAd;
    private Facebook_BannerAd  facebook_BannerAd;
    
    /**
     * Set only by loadAd. loadAdmobAd and loadFacebookAd dereference it, so calling either before
     * loadAd has found a container throws NullPointerException.
     */
    protected ViewGroup        adLayout;

    public AdFrameLayoutSeed(Context context)
    {
        super(context);
    }
    
    public AdFrameLayoutSeed(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public AdFrameLayoutSeed(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
//    ==============================================================================================
    
    protected abstract boolean showAd();    
    /**
     * Returning null makes loadAd do nothing at all.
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
                
                // A null or "admob" value picks Facebook. A first-ever load finds null, stores
                // "facebook" and loads that. The next load finds "facebook", stores "admob" and
                // loads AdMob.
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
                // With ads off, GONE removes the container from the layout so it takes no space.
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
            // The fallback passes false, so a failure there attaches no listener and the chain
            // stops after two attempts.
            admob_BannerAd.setListener(new AdLoadFailedListener()
            {
                @Override
                public void loadFailed()
                {
                    loadFacebookAd(false);
                }
            });
        }
        // The banner id comes from the application object that the parent constructor cast and
        // stored.
        admob_BannerAd.loadAd(mContext, mApplicationSeed.getAdmobBannerId(), false, adLayout);
    }
    
    protected void loadFacebookAd(boolean reloadOtherAd)
    {
        adLayout.setVisibility(View.VISIBLE);
        facebook_BannerAd = new Facebook_BannerAd();
        if(reloadOtherAd)
        {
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
