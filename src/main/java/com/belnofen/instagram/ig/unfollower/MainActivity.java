/*
 * Runs the login screen. If the shared Instagram session already reports a login, it goes straight
 * to MyActivity and finishes. Otherwise it checks the username and password fields and logs in
 * through the App's Instagram object. A good reply opens MyActivity; a bad one shows a toast, with
 * its own hint for a checkpoint reply. It also loads an AdMob interstitial, shown when login
 * starts, and a chain of ads in ad_content: an AdMob banner, then a Facebook native ad, then a
 * Facebook banner, each tried only when the one before it fails to load.
 */
package com.belnofen.instagram.ig.unfollower;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.pelvitix.util.ad.AdLoadFailedListener;
import com.pelvitix.util.ad.Admob_BannerAd;
import com.pelvitix.util.ad.Admob_InterstitialAd;
import com.pelvitix.util.ad.Facebook_BannerAd;
import com.pelvitix.util.ad.Facebook_InterstitialAd;
import com.pelvitix.util.ad.Facebook_NativeAd;
import com.pelvitix.util.application.ApplicationSeed;
import com.belnofen.instagram.ig.unfollower.bean.LoginResponse;
import com.belnofen.instagram.ig.unfollower.callback.LoginCallBack;

public class MainActivity extends AppCompatActivity {

    private InterstitialAd interstitial;
    private EditText mETUserName;
    private EditText mETPWD;
    ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips the form when a login is stored; finish() drops this screen so Back from
        // MyActivity does not come here.
        if (((App)getApplication()).getInstagram().getUserShareUtils().isLogin()){
            Intent intent = new Intent(this, MyActivity.class);
            startActivity(intent);

            finish();
        }
        else{
            setContentView(R.layout.activity_main);
            initView();
        }

        // Runs in both branches; loadAd does nothing when ad_content is not found.
        loadAd();
    }

    private void initView() {

        mETUserName = (EditText)findViewById(R.id.et_username);
        mETPWD = (EditText)findViewById(R.id.et_pwd);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getToken();
            }
        });

    }

    /**
     * The progress dialog opened here can't be cancelled and closes only in the login callback.
     */
    private void getToken() {

        // Empty input puts an error on the field and returns before any request. The username is
        // checked first, so only one error shows at a time.
        if (TextUtils.isEmpty(mETUserName.getText().toString())){
            mETUserName.setError("Username can not be null");
            return ;
        }

        if (TextUtils.isEmpty(mETPWD.getText().toString())){
            mETPWD.setError("Password can not be null");
            return ;
        }

        showDialog();
        admob_InterstitialAd.showAd();

        ((App)getApplication()).getInstagram().login(this, mETUserName.getText().toString(), mETPWD.getText().toString(), new LoginCallBack() {
            @Override
            public void onResult(LoginResponse loginResponse) {
                dialog.dismiss();

                // Success needs all three: a reply, status "ok" and a logged-in user. For example,
                // "ok" with no user falls to the last branch and toasts the reply's message.
                if (loginResponse != null && "ok".equals(loginResponse.getStatus()) && loginResponse.getLogged_in_user() != null){
                    Intent intent = new Intent(MainActivity.this, MyActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if (loginResponse == null){

                    Toast.makeText(MainActivity.this, "Login failed", Toast.LENGTH_SHORT).show();
                }
                else{

                    String msg = loginResponse.getMessage();
                    // A "checkpoint_request" message gets a fixed hint; any other message is shown
                    // as it came.
                    if ("checkpoint_request".equals(msg)){
                        Toast.makeText(MainActivity.this, "Please complete the authentication on Instagram first", Toast.LENGTH_SHORT).show();
                    }
                    else
                    Toast.makeText(MainActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void showDialog() {
        dialog = ProgressDialog.show(this,
                "Login","Please wait...",true,false);
    }


    /**
     * Each banner is null if loading never got to it, hence the checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (admob_BannerAd != null){
            admob_BannerAd.destroy();
        }
        if (facebook_BannerAd != null){
            facebook_BannerAd.destroy();
        }

    }

    protected ViewGroup adLayout;
    private Admob_BannerAd admob_BannerAd;
    private Facebook_BannerAd facebook_BannerAd;
    private Facebook_NativeAd facebook_NativeAd;
    private Admob_InterstitialAd  admob_InterstitialAd;
    private Facebook_InterstitialAd facebook_interstitialAd;

    /**
     * Both the interstitial and the ad chain are set up only when ad_content exists.
     */
    protected void loadAd() {

        adLayout = (ViewGroup)findViewById(R.id.ad_content);
        if (adLayout != null){

            admob_InterstitialAd = new Admob_InterstitialAd();
            admob_InterstitialAd.loadAd(this, ((ApplicationSeed) getApplication()).getAdmobInterstitialId());

            loadAdmobAd(true);

        }
    }

    /**
     * With reloadOtherAd true, an AdMob failure starts a Facebook native ad, and if that fails, a
     * Facebook banner with its fallback off. With false, a failure ends the chain, so the loaders
     * can't loop.
     */
    protected void loadAdmobAd(boolean reloadOtherAd){

        adLayout.setVisibility(View.VISIBLE);

        admob_BannerAd = new Admob_BannerAd();

        if (reloadOtherAd){
            admob_BannerAd.setListener(new AdLoadFailedListener() {
                @Override
                public void loadFailed() {

                    facebook_NativeAd = new Facebook_NativeAd();
                    facebook_NativeAd.setListener(new AdLoadFailedListener() {
                        @Override
                        public void loadFailed() {
                            loadFacebookAd(false);
                        }
                    });

                    facebook_NativeAd.loadAd(getApplication(), ((ApplicationSeed)getApplication()).getFacebookNativeId(), adLayout);



                }
            });
        }

        admob_BannerAd.loadAd(this, ((ApplicationSeed)getApplication()).getAdmobBannerId(), false, adLayout);

    }


    /**
     * With true, a failed Facebook banner falls back to an AdMob banner with no further fallback.
     * Here it is only called with false.
     */
    protected void loadFacebookAd(boolean reloadOtherAd){

        adLayout.setVisibility(View.VISIBLE);

        facebook_BannerAd = new Facebook_BannerAd();

        if (reloadOtherAd){
            facebook_BannerAd.setListener(new AdLoadFailedListener() {
                @Override
                public void loadFailed() {
                    loadAdmobAd(false);
                }
            });
        }


        facebook_BannerAd.loadAd(this, ((ApplicationSeed)getApplication()).getFacebookBannerId(), false, adLayout);

    }



}
