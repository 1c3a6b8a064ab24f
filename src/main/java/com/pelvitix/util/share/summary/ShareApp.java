/*
 * Shares a title and text through ShareToApp with a null target package.
 */
package com.pelvitix.util.share.summary;

import android.app.Activity;

import com.pelvitix.util.share.ShareToApp;

public class ShareApp {
	public static void share(Activity context,String title,String text){
		ShareToApp.shareText(context, null,title,text);
	}
}
