package com.pelvitix.util.share.image;

import android.app.Activity;
import android.net.Uri;

import com.pelvitix.util.packages.OtherAppPackages;
import com.pelvitix.util.share.ShareToApp;

/**
 * Shares an image Uri to the Facebook app with the default caption.
 */
public class ShareToFacebook {
	public static void shareImageFromUri(Activity context, Uri bitmapUri) {
		// Reuses ShareToInstagram's default tag as the caption.
		ShareToApp.shareImageFromUri(context, OtherAppPackages.facebookPackage,
				"sharefb", ShareToInstagram.getDefaultTag(context), bitmapUri);
	}
}
