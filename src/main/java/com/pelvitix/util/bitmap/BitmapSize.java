package com.pelvitix.util.bitmap;

import android.content.Context;

/**
 * bitmap 尺寸 例如 int[width,height]
 * 
 * 
 */
public class BitmapSize {
	public int width = 0;
	public int height = 0;

	public BitmapSize(int w, int h) {
		width = w;
		height = h;
	}

	/**
	 * <br>
	 * 功能简述: 判断缩放比例，缩放比例用 BitmapFactory.Options.inSampleSize 设置
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:
	 * 
	 * @param context
	 * @param originalImageSize
	 * @param maxPxSize
	 * @return <code>int</code>
	 */
	public static int getImageSampleSize(Context context,
			BitmapSize originalImageSize, int maxPxSize) {
		int scaleRate = 1;
		if (originalImageSize.height > maxPxSize
				|| originalImageSize.width > maxPxSize) {
			float heightRate = (float) originalImageSize.height
					/ (float) maxPxSize;
			float widthRate = (float) originalImageSize.width
					/ (float) maxPxSize;
			// Rounded up so the result stays within the limit: 1400 px over a 1000 px limit gives
			// 1.4, rounded up to 2, decoding at 700 px. The larger ratio wins.
			int heightRateInt = (int) Math.ceil(heightRate);
			int widthRateInt = (int) Math.ceil(widthRate);
			scaleRate = heightRateInt > widthRateInt ? heightRateInt
					: widthRateInt;
		}
		return scaleRate;
	}
}
