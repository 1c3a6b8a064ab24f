/*
 * Opens the store page for the given package name through OtherApp.openInMarket.
 */
package com.pelvitix.util.rate;

import android.app.Activity;

import com.pelvitix.util.app.OtherApp;

public class RateInMarket {

	public static void Rate(Activity activity,String packageName)
	{
		
		OtherApp.openInMarket(activity, packageName);
		
	}
}
