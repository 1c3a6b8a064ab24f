package com.pelvitix.util.bitmap;

import android.graphics.Bitmap;

/**
 * bitmap 传递类
 * 
 * 
 */
public class Transit {
	/**
	 * 定义流通量的图片
	 */
	public static Bitmap swapImage;
}
