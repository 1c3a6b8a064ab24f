package com.pelvitix.util.bitmap;

import android.graphics.Bitmap;

/**
 * 图片合法检测类
 * 
 * 
 */
public class Validator {
	/**
	 * <br>
	 * 功能简述: 判断位图对象是否合法
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:
	 * 
	 * @param b
	 * @return <code>boolean</code>
	 */
	public static boolean getValid(Bitmap b) {
		boolean valid = b != null && !b.isRecycled() && (b.getWidth() != 0 || b.getHeight() != 0);
		return valid;
	}
	
	/**
	 * 
	 * <br>功能简述:取非得到判断图片合法性
	 * <br>功能详细描述:
	 * <br>注意:
	 * @param b
	 * @return
	 */
	public static boolean getInvalid(Bitmap b) {
		return !getValid(b);
	}

}
