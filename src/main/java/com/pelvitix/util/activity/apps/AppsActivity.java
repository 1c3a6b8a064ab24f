/*
 * Hosts a grid of recommended apps, each drawn by an AppCell through AppsAdapter, and turns cell
 * clicks into app launches or a developer-page visit.
 */
package com.pelvitix.util.activity.apps;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.pelvitix.util.R;
import com.pelvitix.util.activity.AdActivitySeed;
import com.pelvitix.util.app.OtherApp;
import com.pelvitix.util.packages.AppPackages;

public class AppsActivity extends AdActivitySeed {
	
	@Override
	protected void initIntent() {}

	@Override
	protected int getContentID() {
		return R.layout.activity_apps;
	}
	
	private GridView mGridView;

	@Override
	protected void initViews() {
		mGridView = (GridView) findViewById(R.id.apps_gridview);
	}

	private AppsAdapter mAppsAdapter;
	
	@Override
	protected void initObjects() {
		mAppsAdapter = new AppsAdapter(mActivity);
		mGridView.setAdapter(mAppsAdapter);
	}

	@Override
	protected void setActions() {
		findViewById(R.id.apps_top_nav).setOnClickListener(new BackClick());
		
		mAppsAdapter.setListener(new AppCell.AppCellClickListener() {
			
			@Override
			public void devClick(){
				// devClick opens the developer page with a plain ACTION_VIEW intent, so whichever
				// app handles the link shows it.
				Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			
			@Override
			public void appClick(String appPackage) {
				// The default start activity is the package plus .home.HomeActivity; for example,
				// package a.b gives a.b.home.HomeActivity. Three packages override it with their
				// own start page from AppPackages.
				String startPage = appPackage + ".home.HomeActivity";
				if (appPackage.equals(AppPackages.patternatorPackage)) {
					startPage = AppPackages.patternatorStartPage;
				}
				if (appPackage.equals(AppPackages.squarequickPackage)) {
					startPage = AppPackages.squarequickStartPage;
				}
				if (appPackage.equals(AppPackages.sightPackage)) {
					startPage = AppPackages.sightStartPage;
				}
				OtherApp.openIntentOrInMarket(mActivity, appPackage, startPage);
			}
		});
	}

	@Override
	protected void initAd() {
		// Sets the base-class flags for banner ads, interstitial ads and the prompt before exit.
		mLoadBannerAd = true;
		mLoadInterstitialAd = true;
		askBeforeExit = true;
	}

	@Override
	protected void fitScreen(){}

	@Override
	public void destroy() {
		// Releases the bitmaps held by the cells the adapter has handed out.
		mAppsAdapter.destroy();
	}
}
