package com.pelvitix.util.bitmap;

import android.graphics.Bitmap;

/**
 * 图片与方向。
 * 当读取文件时需要用到该类
 * @Title: ImageBitmap.java 
 */
public class ImageBitmap {
	/**
	 * 图片
	 */
	public Bitmap bitmap;
	/**
	 * 图片的方向
	 */
	public int orientation;
	
}
