/*
 * Opens an Instagram profile, in the Instagram app when OtherApp reports its package as installed,
 * and otherwise through the web URL. A failed app launch falls back to the browser, and every
 * Throwable from startActivity is swallowed.
 */
package com.pelvitix.util.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelvitix.util.app.OtherApp;
import com.pelvitix.util.packages.OtherAppPackages;

public class FollowInstagram {
	public static Intent instagramIntent(String userName) {
		// The app intent uses the same web URL as browserIntent; only setPackage makes the
		// Instagram app handle it.
		Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://instagram.com/_u/"
				+ userName));
		i.setPackage(OtherAppPackages.instagramPackage);
		return i;
	}

	public static Intent browserIntent(String userName) {
		Uri uri = Uri.parse("http://instagram.com/_u/" + userName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		return intent;
	}

	public static void follow(Activity activity) {
		// Without a name, the profile opened is "sample_user".
		follow(activity, "sample_user");
	}

	/**
	 * follow a user on Instagram, falling back to the browser
	 */
	public static void follow(Activity activity, String useName) {
		boolean instagram = OtherApp.appInstalled(activity, OtherAppPackages.instagramPackage);
		if (instagram) {
			try {
				activity.startActivity(instagramIntent(useName));
			} catch (Throwable e) {
				try {
					activity.startActivity(browserIntent(useName));
				} catch (Throwable e1) {
				}
			}
		} else {
			try {
				activity.startActivity(browserIntent(useName));
			} catch (Throwable e1) {
			}
		}
	}
}
