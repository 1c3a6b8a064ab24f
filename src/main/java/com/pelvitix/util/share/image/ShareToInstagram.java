/*
 * Shares a bitmap or image Uri through ShareToApp to the package in
 * OtherAppPackages.instagramPackage, with the fixed "shareig" argument and a caption from
 * getDefaultTag. The caption is the app name as a hashtag, cached once in the static tag field,
 * followed by seifstudio. The three-argument overload can first pad a non-square bitmap onto a
 * white square, save it with ImageSDCache and share the saved file's Uri. The bitmap overloads
 * show a warning toast instead of sharing when the bitmap is null or recycled.
 */
package com.pelvitix.util.share.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import com.pelvitix.util.R;
import com.pelvitix.util.io.write.cache.ImageSDCache;
import com.pelvitix.util.packages.OtherAppPackages;
import com.pelvitix.util.share.ShareToApp;

import java.io.File;

public class ShareToInstagram {
	/**
	 * tag stays null until initTag fills it and is then reused by every later call; seifstudio is
	 * always appended after it.
	 */
	public static String tag,seifstudio = "@examplemaker ";

	private static void initTag(Context context) {
		// For an app_name of "Foo", tag becomes "#Foo " and getDefaultTag returns "#Foo " followed
		// by seifstudio.
		if (tag == null) {
			tag = "#"
					+ context.getResources()
							.getString(com.pelvitix.util.R.string.app_name) + " ";
		}
	}

	public static String getDefaultTag(Activity context) {
		if (tag == null) {
			initTag(context);
		}
		return tag + seifstudio;
	}

	public static void shareImage(Activity context, Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.warning_no_image), Toast.LENGTH_LONG)
					.show();
			return;
		}
		ShareToApp.shareImage(context, OtherAppPackages.instagramPackage,
				"shareig", getDefaultTag(context), bitmap);
	}
	
	public static void shareImageFromUri(Activity context,Uri bitmapUri){
		ShareToApp.shareImageFromUri(context,OtherAppPackages.instagramPackage,
				"shareig",getDefaultTag(context),bitmapUri);
	}
	/**
	 * 
	 * @param context
	 * @param bitmap
	 * @param opticallyCentered if true, a non-square image is padded with white into a centered square
	 */
	@SuppressWarnings("deprecation")
	public static void shareImage(Activity context, Bitmap bitmap,
			boolean opticallyCentered) {
		// When false, the call goes to the two-argument overload, which does its own null and
		// recycled check.
		if (opticallyCentered) {
			if (bitmap == null || bitmap.isRecycled()) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.warning_no_image), Toast.LENGTH_LONG)
						.show();
				return;
			}
			int iw = bitmap.getWidth();
			int ih =  bitmap.getHeight();
			if (iw == ih) {
				// already square
				ShareToApp.shareImage(context,OtherAppPackages.instagramPackage,
						"shareig",getDefaultTag(context), bitmap);
			} else {
				Bitmap squareBitmap = null;
				try {
					int newSize = 0;
					// newSize is the longer side, so the whole image fits in the square.
					if(iw>ih){
						newSize = iw;
					}else{
						newSize = ih;
					}
					squareBitmap = Bitmap.createBitmap(newSize, newSize,Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(squareBitmap);
					canvas.drawColor(Color.WHITE);
					if(iw>ih){
						// A 400x300 bitmap gets a 400x400 canvas and is drawn at y = (400-300)/2 =
						// 50, leaving 50-pixel white bands above and below.
						canvas.drawBitmap(bitmap, 0, (iw-ih)/2, new Paint());
					}else{
						// A 300x400 bitmap is drawn at x = 50, leaving white bands left and right.
						canvas.drawBitmap(bitmap, (ih-iw)/2, 0, new Paint());
					}
					String path = ImageSDCache.saveImage(context,context.getResources().getString(com.pelvitix.util.R.string.app_name),squareBitmap);
					//avoid can't use recycled
					if(squareBitmap!=null && !squareBitmap.isRecycled()){
						squareBitmap= null;
					}
					// A null or empty path from the save means nothing is shared, and no toast is
					// shown.
					if(path!=null && !path.equals("")){
						File bitmapFile = new File(path);
						Uri bitmapUri = Uri.fromFile(bitmapFile);
						if(bitmapUri!=null){
							ShareToApp.shareImageFromUri(context,OtherAppPackages.instagramPackage,
									"shareig",getDefaultTag(context),bitmapUri);
						}
					}
				} catch (Exception e) {
					// Any failure recycles only the padded copy; the caller's bitmap is never
					// recycled here.
					if(squareBitmap!=null){
						squareBitmap.recycle();
						squareBitmap= null;
					}
				}
			}
		} else {
			shareImage(context, bitmap);
		}
	}
}
