package com.pelvitix.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 图片销毁处理类
 * 
 * 
 */
public class Destroyer {

	/**
	 * 功能简述:销毁图片。
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param bitmap <code>void</code>
	 */
	public static void destroy(Bitmap bitmap) {
		boolean available = bitmap != null && !bitmap.isRecycled();
		if (available) {
			bitmap.recycle();
		}
	}

	/**
	 * 功能简述:销毁drawable
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param d <code>void</code>
	 */
	public static void destroyDrawable(BitmapDrawable d) {
		if (null != d) {
			d.setCallback(null);
			Bitmap b = d.getBitmap();
			destroy(b);
		}
	}
	
}
