/*
 * Runs the screen shown after login. It loads the user list for the stored user id through the
 * shared Instagram object and shows it in a RecyclerView through UnfollowerAdapter. Users can
 * unfollow in batches of up to ten, or one at a time from the list. The activity and the adapter
 * share one List object, so a removal by either shows in both. The batch button is gated by a
 * "hasRate" preference, and each load also rebuilds the interstitial and the banner chain.
 */
package com.belnofen.instagram.ig.unfollower;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelvitix.util.ad.AdLoadFailedListener;
import com.pelvitix.util.ad.Admob_BannerAd;
import com.pelvitix.util.ad.Admob_InterstitialAd;
import com.pelvitix.util.ad.Facebook_BannerAd;
import com.pelvitix.util.application.ApplicationSeed;
import com.pelvitix.util.follow.FollowInstagram;
import com.belnofen.instagram.ig.unfollower.bean.Response;
import com.belnofen.instagram.ig.unfollower.bean.User;
import com.belnofen.instagram.ig.unfollower.bean.UsersResponse;
import com.belnofen.instagram.ig.unfollower.callback.RequestCallback;
import com.belnofen.instagram.ig.unfollower.callback.UsersCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends Activity {

    /**
     * Created on the first good load, then only cleared and refilled, never replaced, because the
     * adapter keeps a reference to this same list.
     */
    private List<User> mUsers = null;

    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private UnfollowerAdapter mUnfollowerAdapter = null;
    /**
     * Requests made and requests failed in the current batch; unFollow reads both to stop after
     * ten and to report failures.
     */
    private int mUnfollowCount = 0;
    private int mUnfollowFailed = 0;
    private RecyclerView mListView = null;

    /**
     * Fetches users in the background. Both callbacks close the progress dialog if it is open and
     * stop the swipe spinner, so the first load and a pull-to-refresh end the same way.
     */
    public void load(){
        ((App)getApplication()).getInstagram().getUsers(this, ((App)getApplication()).getInstagram().getUserShareUtils().getUserId() , new UsersCallback() {

            @Override
            public void loginRequired() {

                // A login-required reply only clears the loading state; nothing is shown and the
                // screen stays.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResult(UsersResponse usersResponse) {

                // Ads are reloaded on every reply, even a null one, before the result is checked.
                loadAd();

                if (dialog.isShowing()){
                    dialog.dismiss();
                }

                mSwipeRefreshLayout.setRefreshing(false);

                // A null reply leaves the previous list on screen.
                if (usersResponse == null){
                    Toast.makeText(MyActivity.this, "Load Failed", Toast.LENGTH_SHORT).show();
                }
                else{
                    if (mUsers == null){
                        mUsers = new ArrayList<User>();
                    }
                    // clear and addAll keep the list object the adapter already holds.
                    mUsers.clear();
                    mUsers.addAll(usersResponse.getUsers());

                    // The layout manager and adapter are set up once; later loads only notify the
                    // adapter.
                    if (mUnfollowerAdapter == null){

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyActivity.this);
                        // 设置布局管理器
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mListView.setLayoutManager(linearLayoutManager);
                        mUnfollowerAdapter = new UnfollowerAdapter(MyActivity.this, mUsers, new UnfollowerAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(View itemView, User user) {
                                openUserPage(user);
                            }
                        });

                        mListView.setAdapter(mUnfollowerAdapter);



                    }
                    else{
                        mUnfollowerAdapter.notifyDataSetChanged();
                    }

                    // The button appears only after a good load, so mUsers is never null when it
                    // is pressed; its listener is set again on each load.
                    findViewById(R.id.btn_unfollow_ten).setVisibility(View.VISIBLE);


                    findViewById(R.id.btn_unfollow_ten).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // "hasRate" in the "prefs" file decides which dialog shows. The
                            // rate dialog's Confirm sets it to true.
                            boolean hasRate = getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                    .getBoolean("hasRate", false);
                            if (hasRate){
                                // Opens the dialog that unFollow's last step dismisses.
                                showDialog();
                                mUnfollowCount = 0;
                                mUnfollowFailed = 0;
                                unFollow();
                            }
                            else{
                                showRateDialog();
                            }


                        }
                    });



                }
            }
        });
    }

    /**
     * Shows and reloads the interstitial, then asks for a rating. Confirm stores hasRate and opens
     * the store page; Not Now leaves hasRate false, so the next press shows this dialog again.
     */
    private void showRateDialog() {

        admob_InterstitialAd.showAd();
        admob_InterstitialAd.reLoad();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate us 5 stars");
        builder.setMessage("Rate us 5 stars to unfollow your friends");

        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit() writes at once, so the flag is saved before the store page opens.
                getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("hasRate", true).commit();
                try
                {
                    PackageManager manager = MyActivity.this.getPackageManager();
                    // Looks up this app's own package; if that throws, the catch only logs it.
                    PackageInfo packageInfo = manager
                            .getPackageInfo(MyActivity.this.getPackageName(), 0);
                    String AppPackageName = packageInfo.packageName;

                    showMarket(MyActivity.this, AppPackageName);

                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });


        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * 打开谷歌市场页面
     */
    public static void showMarket(Context context, String appPackageName)
    {
        // Opens the Play Store app directly when it is installed with a launch intent and falls back
        // to the web page otherwise, including when the launch activity is not found.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if (appInstalled(context, "com.android.vending") && launchIntent != null)
            try
            {
                // Points the intent at the named activity inside the Play Store package, so the
                // market details URI opens in the store app.
                ComponentName componentName = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                launchIntent.setComponent(componentName);
                launchIntent.setData(Uri.parse("market://details?id=" + appPackageName));
                context.startActivity(launchIntent);
                return;
            }
            catch (ActivityNotFoundException e)
            {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                context.startActivity(webIntent);

                return;
            }
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
        context.startActivity(webIntent);
    }

    /**
     * 根据包名判断APP是否安装
     */
    public static boolean appInstalled(Context context, String uri) {
        // Returns false for a null name or when PackageManager throws NameNotFoundException; any
        // package it finds counts as installed.
        boolean bInstalled = false;
        if (uri != null) {
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = context.getPackageManager()
                        .getPackageInfo(uri, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
            if (pkgInfo == null) {
                bInstalled = false;
            } else {
                bInstalled = true;
            }
        }

        return bInstalled;

    }

    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }

    private void openUserPage(User user) {

        // A row tap passes the user's username, with this activity as context.
        FollowInstagram.follow(this, user.getUsername());

    }

    /**
     * Works through the list recursively, one request per callback. It always takes the head of
     * the list and stops after 10 requests per press, success or failure.
     */
    private void unFollow() {

        // The interstitial is shown and reloaded at every step, even the last one that ends the
        // batch.
        admob_InterstitialAd.showAd();
        admob_InterstitialAd.reLoad();

        // mUnfollowCount and mUnfollowFailed are set back to 0 on each press of "Unfollow ten", so
        // each batch makes at most 10 requests and reports only its own failures.
        if (mUnfollowCount < 10 && mUsers.size() > 0){
            ((App)getApplication()).getInstagram().unFollow(this, mUsers.get(0).getPk(), new RequestCallback() {
                @Override
                public void onResult(Response response) {


                    // Example: with ten users and every reply ok, the count goes 1 to 10 and all
                    // ten are removed. The eleventh call then sees a count of 10 and toasts
                    // "unfollow failed 0".
                    mUnfollowCount++;

                    // Removes the head only on success. A failed user, or a request that got no
                    // reply, stays at index 0 and is retried on the next step until the count runs
                    // out.
                    if (response != null && "ok".equals(response.getStatus())){
                        mUsers.remove(0);
                    }
                    else{
                        mUnfollowFailed++;
                    }


                    // Refreshes the list after each reply so removals show as they happen.
                    mUnfollowerAdapter.notifyDataSetChanged();

                    unFollow();
                }
            });
        }
        else{
            // Ends the batch when ten requests were made or the list is empty. The toast always
            // gives the failure count, zero included.
            mUnfollowerAdapter.notifyDataSetChanged();
            dialog.dismiss();

            Toast.makeText(this, "unfollow failed " + mUnfollowFailed, Toast.LENGTH_SHORT).show();
        }

    }

    private void showDialog() {
        dialog = ProgressDialog.show(this,
                "Loading","Please wait...",true,false);
    }

    /**
     * Shared by the first load and the batch; showDialog replaces the reference each time.
     */
    ProgressDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfollowes);
        mListView = (RecyclerView)findViewById(R.id.rv);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

        // A refresh calls load without opening the dialog; the callbacks dismiss it only if it is
        // showing.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        // With no stored login the screen closes before any load. With one, the dialog is shown
        // first, so load's callbacks find a dialog to check.
        if (((App)getApplication()).getInstagram().getUserShareUtils().isLogin()){
            showDialog();
            load();
        }
        else{
            finish();
        }
    }

    protected ViewGroup adLayout;
    private Admob_BannerAd admob_BannerAd;
    private Facebook_BannerAd facebook_BannerAd;
    private Admob_InterstitialAd  admob_InterstitialAd;

    /**
     * Releases the latest banners; loadAd destroyed any earlier ones before replacing them.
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

    protected void loadAd() {

        adLayout = (ViewGroup)findViewById(R.id.ad_content);
        if (adLayout != null){

            // The banners of the previous load are released before new ones take their place.
            if (admob_BannerAd != null) admob_BannerAd.destroy();
            if (facebook_BannerAd != null) facebook_BannerAd.destroy();
            loadAdmobAd(true);

            // A new interstitial is built on every load and replaces the one that showRateDialog
            // and unFollow use.
            admob_InterstitialAd = new Admob_InterstitialAd();
            admob_InterstitialAd.loadAd(this, ((ApplicationSeed) getApplication()).getAdmobInterstitialId());

        }
    }

    /**
     * Here an AdMob failure with true goes to a Facebook banner with its fallback off; there is no
     * native-ad step.
     */
    protected void loadAdmobAd(boolean reloadOtherAd){

        adLayout.setVisibility(View.VISIBLE);

        admob_BannerAd = new Admob_BannerAd();

        if (reloadOtherAd){
            admob_BannerAd.setListener(new AdLoadFailedListener() {
                @Override
                public void loadFailed() {
                    loadFacebookAd(false);
                }
            });
        }

        admob_BannerAd.loadAd(this, ((ApplicationSeed)getApplication()).getAdmobBannerId(), false, adLayout);

    }

    /**
     * Only called with false in this activity, so its fallback listener is never set.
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
