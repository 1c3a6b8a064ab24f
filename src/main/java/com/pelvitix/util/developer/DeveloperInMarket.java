/*
 * Builds intents that open a developer's page on Google Play, either by market URI or by web URL.
 * Rate starts the market intent and falls back to the web page when that start throws.
 */
package com.pelvitix.util.developer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelvitix.util.packages.OtherAppPackages;

public class DeveloperInMarket {

	/**
	 * Intent for open google play
	 */
	public static Intent playStoreIntent(String devID) {

		Intent i = marketIntent(devID);
		i.setPackage(OtherAppPackages.googleplayPackage);
		return i;
	}

	/**
	 * marketIntent
	 */
	public static Intent marketIntent(String devID) {
		Intent i = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("market://pub:" + devID));
		return i;
	}

	/**
	 * browser Intent
	 */
	public static Intent browserIntent(String devID) {
		Uri uri = Uri
				.parse("http://play.google.com/store/apps/developer?id=" + devID);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		return intent;
	}

	/**
	 * 打开某个开发者
	 */
	public static void Rate(Activity activity, String devID) {
		try {
			activity.startActivity(marketIntent(devID));
		} catch (Exception e2) {
			// Any exception from the browser attempt is swallowed, so nothing opens and the caller
			// gets no signal.
			try {
				activity.startActivity(browserIntent(devID));
			} catch (Exception e3) {

			}
		}
	}

}
