/*
 * Opens the Facebook home page, in the Facebook app when OtherApp reports its package as
 * installed, and otherwise in whatever handles the https URL. A failed app launch falls back to
 * the browser, and every Throwable from startActivity is caught.
 */
package com.pelvitix.util.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelvitix.util.app.OtherApp;
import com.pelvitix.util.packages.OtherAppPackages;

/**
 * follow in Facebook
 *
 */
public class FollowFacebook {
	/**
	 * facebook intent
	 */
	public static Intent facebookIntent() {
		Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse("fb://facewebmodal/f?href=https://www.facebook.com/"));
		i.setPackage(OtherAppPackages.facebookPackage);
		return i;
	}

	/**
	 * facebook broswer
	 */
	public static Intent browserIntent() {
		Uri uri = Uri.parse("https://www.facebook.com/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		return intent;
	}

	/**
	 * open Facebook, falling back to the browser
	 */
	public static void follow(Activity activity) {
		boolean facebookInstalled = OtherApp.appInstalled(activity,
				OtherAppPackages.facebookPackage);
		if (facebookInstalled) {
			try {
				activity.startActivity(facebookIntent());
			} catch (Throwable e) {
				try {
					activity.startActivity(browserIntent());
				} catch (Throwable e1) {
				}
			}
		} else {
			try {
				activity.startActivity(browserIntent());
			} catch (Throwable e1) {
			}
		}
	}

}
