/*
 * Adds banner and interstitial ads to ActivitySeed. On each onCreate the source alternates between
 * AdMob and Facebook, and if the chosen source fails to load, the other one is tried once. initAd
 * runs before super.onCreate, so a subclass can set mLoadBannerAd and mLoadInterstitialAd before
 * the loaders read them. MobileAds is initialized and both loaders run only after the base setup,
 * and only when not finishing. The last source used is stored in shared preferences under
 * "bannerad" and "interstitialad", and back presses go through backDialogAndShowInterstitialAd,
 * which can show a loaded interstitial before finishing.
 */
package com.pelvitix.util.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;
import com.pelvitix.util.R;
import com.pelvitix.util.ad.AdClosedListener;
import com.pelvitix.util.ad.AdLoadFailedListener;
import com.pelvitix.util.ad.Admob_BannerAd;
import com.pelvitix.util.ad.Admob_InterstitialAd;
import com.pelvitix.util.ad.Facebook_BannerAd;
import com.pelvitix.util.ad.Facebook_InterstitialAd;
import com.pelvitix.util.ad.InterstitialAdInterface;
import com.pelvitix.util.sharedpreferences.SharedPreferencesUtil;

/**
 * Subclasses implement initAd along with the ActivitySeed hooks; banners appear only when the
 * layout contains a ViewGroup with id ad_content.
 */
public abstract class AdActivitySeed extends ActivitySeed {

    /**
     * Container found by loadBannerAd; whichever banner loads, including the fallback, is placed
     * in it.
     */
    private ViewGroup mBannerAdLayout;
    /**
     * Holds the current interstitial and is replaced when the fallback source is loaded.
     */
    private InterstitialAdInterface mInterstitialAd;

    /**
     * Both flags default to false, so no ads load unless initAd turns them on.
     */
    protected boolean mLoadBannerAd = false;
    protected boolean mLoadInterstitialAd = false;

    protected abstract void initAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before the base onCreate, so mActivity, mApplicationSeed and the content view are
        // not yet set here.
        initAd();

        super.onCreate(savedInstanceState);

        if (!finishing) {
            MobileAds.initialize(mActivity, mApplicationSeed.getAdmobAppId());
            loadBannerAd();
            loadInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        // The banners are destroyed after the base onDestroy, which has already swapped the
        // content view.
        super.onDestroy();
        if (admob_BannerAd != null) admob_BannerAd.destroy();
        if (facebook_BannerAd != null) facebook_BannerAd.destroy();
    }

    /**
     * Returns null when the layout has no ad_content view; a failed cast is swallowed and also
     * gives null.
     */
    protected ViewGroup getBannerAdLayout() {
        ViewGroup adFrame = null;
        try {
            adFrame = (ViewGroup) findViewById(R.id.ad_content);
        } catch (Exception e) {
        }
        return adFrame;
    }

    private Admob_BannerAd admob_BannerAd;
    private Facebook_BannerAd facebook_BannerAd;

    /**
     * Example: with no stored value or "admob", "facebook" is saved and Facebook loads first; with
     * "facebook" stored, "admob" is saved and AdMob loads first. The source therefore alternates
     * on each onCreate.
     */
    protected void loadBannerAd() {

        mBannerAdLayout = getBannerAdLayout();

        if (mBannerAdLayout != null) {
            if (mLoadBannerAd) {
                String oldAdSource = SharedPreferencesUtil.get(mActivity, "bannerad", "source");
                if (oldAdSource == null || oldAdSource.equals("admob")) {
                    SharedPreferencesUtil.save(mActivity, "bannerad", "source", "facebook");
                    loadFacebookBannerAd(true);
                } else {
                    SharedPreferencesUtil.save(mActivity, "bannerad", "source", "admob");
                    loadAdmobBannerAd(true);
                }
            } else {
                // When banners are turned off, the container is hidden so it takes no space.
                getBannerAdLayout().setVisibility(View.GONE);
            }
        }

    }

    /**
     * When the flag is true, a failure triggers one Facebook load with its flag false, so the
     * fallback can never bounce back and forth.
     */
    private void loadAdmobBannerAd(boolean loadFacebook) {
        mBannerAdLayout.setVisibility(View.VISIBLE);
        admob_BannerAd = new Admob_BannerAd();
        if (loadFacebook) admob_BannerAd.setListener(new AdLoadFailedListener() {
            @Override
            public void loadFailed() {
                loadFacebookBannerAd(false);
            }
        });
        admob_BannerAd.loadAd(mActivity, mApplicationSeed.getAdmobBannerId(), false, mBannerAdLayout);
    }

    private void loadFacebookBannerAd(boolean loadAdmob) {
        mBannerAdLayout.setVisibility(View.VISIBLE);
        facebook_BannerAd = new Facebook_BannerAd();
        if (loadAdmob) facebook_BannerAd.setListener(new AdLoadFailedListener() {
            @Override
            public void loadFailed() {
                loadAdmobBannerAd(false);
            }
        });
        facebook_BannerAd.loadAd(mActivity, mApplicationSeed.getFacebookBannerId(), false, mBannerAdLayout);
    }

    /**
     * Uses the same alternation as the banners, under its own preference key, so banner and
     * interstitial sources switch independently.
     */
    protected void loadInterstitialAd() {
        if (mLoadInterstitialAd) {
            String oldAdSource = SharedPreferencesUtil.get(mActivity, "interstitialad", "source");
            if (oldAdSource == null || oldAdSource.equals("admob")) {
                SharedPreferencesUtil.save(mActivity, "interstitialad", "source", "facebook");
                loadFacebookInterstitialAd(true);
            } else {
                SharedPreferencesUtil.save(mActivity, "interstitialad", "source", "admob");
                loadAdmobInterstitialAd(true);
            }
        }
    }

    private void loadAdmobInterstitialAd(boolean loadFacebook) {
        mInterstitialAd = new Admob_InterstitialAd();
        if (loadFacebook) mInterstitialAd.setListener(new AdLoadFailedListener() {
            @Override
            public void loadFailed() {
                loadFacebookInterstitialAd(false);
            }
        });
        mInterstitialAd.loadAd(mActivity, mApplicationSeed.getAdmobInterstitialId());
    }

    /**
     * On failure, this Facebook interstitial is destroyed before the AdMob one replaces it in
     * mInterstitialAd.
     */
    private void loadFacebookInterstitialAd(boolean loadAdmob) {
        final Facebook_InterstitialAd facebook_InterstitialAd = new Facebook_InterstitialAd();
        mInterstitialAd = facebook_InterstitialAd;
        if (loadAdmob) mInterstitialAd.setListener(new AdLoadFailedListener() {
            @Override
            public void loadFailed() {
                facebook_InterstitialAd.destroy();
                loadAdmobInterstitialAd(false);
            }
        });
        mInterstitialAd.loadAd(mActivity, mApplicationSeed.getFacebookInterstitialId());
    }

    /**
     * Does nothing when there is no ad or it has not finished loading.
     */
    protected void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.loaded()) mInterstitialAd.showAd();
    }

    /**
     * Without askBeforeExit the activity finishes at once. With it, a loaded ad gives a dialog
     * whose confirm button shows the ad and finishes once the ad closes; otherwise a plain confirm
     * dialog finishes directly.
     */
    private void backDialogAndShowInterstitialAd() {

        if (askBeforeExit) {

            if (mInterstitialAd != null && mInterstitialAd.loaded()) {
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.exit_detail)
                        .setPositiveButton(R.string.exit_canfirm_showad, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showInterstitialAd();
                                // The closed listener is set right after showAd, so finish waits
                                // until the ad is closed.
                                if (mInterstitialAd != null) mInterstitialAd.setClosedListener(new AdClosedListener() {
                                    @Override
                                    public void colsed() {
                                        finish();
                                    }
                                });
                            }
                        }
                        )
                        .setNegativeButton(R.string.exit_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                        )
                        .create()
                        .show();
            } else {
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.exit_detail)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }
                        )
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                        )
                        .create()
                        .show();
            }

        } else finish();
    }

    /**
     * Has the same name as ActivitySeed.BackClick, so subclasses that create BackClick by its
     * simple name get this ad-aware version.
     */
    public class BackClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            backDialogAndShowInterstitialAd();
        }
    }

    /**
     * Replaces the base back handling completely; the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) backDialogAndShowInterstitialAd();
        return false;
    }

}
