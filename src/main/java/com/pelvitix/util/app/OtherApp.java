package com.pelvitix.util.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Other apps on the device: whether one is installed, and opening it or its store page.
 */
public class OtherApp {

	/**
	 * Flags 0 asks only whether the package exists. Only NameNotFoundException counts as not
	 * installed.
	 */
	public static boolean appInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the package's store page in the market app, or on the web when no market app takes
	 * it.
	 */
	public static void openInMarket(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// The context may be the application itself, which starts activities only in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The same intent, with its new-task flag, is retried with the web page when nothing
			// handles the market link.
			intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			// With neither handler present nothing opens, and the caller gets no error.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e1) {
			}
		}
	}

	/**
	 * Starts the installed app at startPage, or opens its store page when it is not installed or
	 * that page can't be started.
	 */
	public static void openIntentOrInMarket(Activity activity, String packageName, String startPage) {
		if (appInstalled(activity, packageName)) {
			try {
				// startPage is a full class name inside packageName, started by an explicit
				// ACTION_MAIN intent.
				activity.startActivity(new Intent(Intent.ACTION_MAIN).setClassName(packageName, startPage));
				return;
			} catch (ActivityNotFoundException e) {
			}
		}
		// Also reached when the app is installed but startPage can't be started.
		openInMarket(activity, packageName);
	}
}
