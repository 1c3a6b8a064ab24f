package com.pelvitix.util.share.image;

import android.app.Activity;
import android.net.Uri;

import com.pelvitix.util.share.ShareToApp;

/**
 * Shares an image Uri to whichever app the user picks, without a caption.
 */
public class ShareToNoTagApp {
	public static void shareImageFromUri(Activity context, Uri bitmapUri) {
		// Null package and caption: the user picks the app, and no text is sent.
		ShareToApp.shareImageFromUri(context, null, "share", null, bitmapUri);
	}
}
