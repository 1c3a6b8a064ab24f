/*
 * Keeps one shared Instagram object for the whole app, built at startup, and sets up the Umeng
 * analytics agent. It also gives the ApplicationSeed base class its AdMob and Facebook ad ids
 * through the overridden getters. Activities reach the shared Instagram object through
 * getInstagram.
 */
package com.belnofen.instagram.ig.unfollower;

import com.pelvitix.util.application.ApplicationSeed;
import com.belnofen.instagram.ig.unfollower.utils.Instagram;
import com.umeng.analytics.MobclickAgent;

public class App extends ApplicationSeed{

    private Instagram mInstagram = null;


    @Override
    public void onCreate() {
        super.onCreate();
       
        // Builds the shared instance here at startup, so later getInstagram calls all return this
        // same object.
        getInstagram();
        MobclickAgent.enableEncrypt(true);

        MobclickAgent.setDebugMode(false);

        MobclickAgent.openActivityDurationTrack(false);

    }

    /**
     * The null check means the object is created once; every later call returns the cached one.
     */
    public Instagram getInstagram(){
        if (mInstagram == null){
            mInstagram = new Instagram(this);
        }

        return mInstagram;
    }

    @Override
    public String getAdmobAppId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    }

    @Override
    public String getAdmobBannerId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_ID";
    }

    @Override
    public String getAdmobNativeId() {
        return "";
    }

    @Override
    public String getAdmobInterstitialId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_ID";
    }

    @Override
    public String getFacebookBannerId() {
        return "FACEBOOK_APP_ID_BANNER_PLACEMENT_ID";
    }

    @Override
    public String getFacebookNativeId() {
        return "FACEBOOK_APP_ID_NATIVE_PLACEMENT_ID";
    }

    @Override
    public String getFacebookInterstitialId() {
        return "FACEBOOK_APP_ID_INTERSTITIAL_PLACEMENT_ID";
    }
}
