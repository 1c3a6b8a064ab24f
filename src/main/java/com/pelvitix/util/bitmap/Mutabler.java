/*
 * Copies a bitmap into a new ARGB_8888 bitmap with even width and height, drawn at the origin so
 * an odd dimension loses its last column or bottom row, then recycles the source through
 * Destroyer.
 */
package com.pelvitix.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图片变化
 * 
 * 
 */
public class Mutabler {
	
	/**
	 * <br>
	 * 功能简述: 把Bitmap对象转成mutable属性(可写)
	 * <br>
	 * 功能详细描述: 宽或高为奇数时裁掉一个像素，使其变成偶数
	 * <br>注意: 原图会被销毁
	 * 
	 * @param b
	 * @return <code>Bitmap</code>
	 */
	public static Bitmap changeToMutable(Bitmap b) {
		// An invalid input returns null and is left unrecycled.
		boolean invalid = Validator.getInvalid(b);
		if (invalid) {
			return null;
		}
		Bitmap mutable = null;
		int w = b.getWidth();
		int h = b.getHeight();
		// Example: 101x100 takes the width branch and yields 100x100; the final branch catches
		// both-even sizes, so every valid input gets a copy.
		if (w % 2 == 1 && h % 2 == 1) {
			mutable = Bitmap.createBitmap(w - 1, h - 1, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mutable);
			canvas.drawBitmap(b, 0, 0, new Paint());
		}
		else if (w % 2 == 1) {
			mutable = Bitmap.createBitmap(w - 1, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mutable);
			canvas.drawBitmap(b, 0, 0, new Paint());
		}
		else if (h % 2 == 1) {
			mutable = Bitmap.createBitmap(w, h - 1, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mutable);
			canvas.drawBitmap(b, 0, 0, new Paint());
		}
		else if (w % 2 != 1 && h % 2 != 1) {
			mutable = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mutable);
			canvas.drawBitmap(b, 0, 0, new Paint());
		}

		Destroyer.destroy(b);
		return mutable;
	}

}
