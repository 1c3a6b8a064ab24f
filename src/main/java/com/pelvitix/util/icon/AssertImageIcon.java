/*
 * Icon that draws a bitmap from the assets folder, scaled to fit its rectangle with its aspect
 * ratio kept and centred on the spare axis. The name is set first, then loadIcon decodes it and
 * drawIconImage draws it.
 */
package com.pelvitix.util.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelvitix.util.bitmap.Destroyer;
import com.pelvitix.util.bitmap.Validator;
import com.pelvitix.util.io.read.image.ImageAssertLoader;

/**
 * load image from Assert folder file
 */
public class AssertImageIcon extends IconSeed {

	protected Bitmap mIconBitmap;

	protected String mIconFileName;

	protected int mIconSample = 1;

	protected Rect mIconDstRect = new Rect();
	
	protected Rect mIconTipsDstRect = new Rect();
	
	protected Rect mIconTipsBoundsRect = new Rect();

	public AssertImageIcon(Context context) {
		super(context);
	}

	public void setIconFromAssert(String path) {
		mIconFileName = path;
	}

	@Override
	public void loadIcon() {
		if (mIconFileName != null) {
			// Loads only when a name is set and Validator.getInvalid(mIconBitmap) returns true;
			// otherwise the field is left as it is.
			if (Validator.getInvalid(mIconBitmap))
				mIconBitmap = ImageAssertLoader.getImage(mContext, mIconFileName, mIconSample);
		}
	}

	@Override
	public void destroy() {
		Destroyer.destroy(mIconBitmap);
	}

	@Override
	protected void drawIconImage(Canvas canvas, Rect r, Paint p) {
		if (!Validator.getInvalid(mIconBitmap)) {
			int viewWidth = r.right - r.left;
			int viewHeight = r.bottom - r.top;
			float viewRatio = (float) viewWidth / viewHeight;

			int bitmapWidth = mIconBitmap.getWidth();
			int bitmapHeight = mIconBitmap.getHeight();
			float bitmapRatio = (float) bitmapWidth / bitmapHeight;

			mIconDstRect.left = r.left;
			mIconDstRect.top = r.top;
			mIconDstRect.right = r.right;
			mIconDstRect.bottom = r.bottom;

			// horizontal in center
			if (bitmapRatio < viewRatio) {
				// Box wider than the image: the height fits and the width is centred. An r of
				// 200x100 with a 50x50 bitmap gives scale 2, left r.left + 50 and right left +
				// 100.
				float scale = (float) viewHeight / bitmapHeight;
				mIconDstRect.left = r.left + (int) ((viewWidth - bitmapWidth * scale) / 2f);
				// The offsets start at r.left and r.top, so the image is placed inside r wherever
				// it lies.
				mIconDstRect.top = r.top;
				mIconDstRect.right = (int) (mIconDstRect.left + bitmapWidth * scale);
				mIconDstRect.bottom = r.bottom;
			}

			// vertical in center
			if (bitmapRatio > viewRatio) {
				// Box taller than the image: the width fits and the height is centred. An r of
				// 100x200 with a 50x50 bitmap gives scale 2 and top r.top + 50. When the ratios
				// are equal, both branches are skipped and r is filled.
				float scale = (float) viewWidth / bitmapWidth;
				mIconDstRect.left = r.left;
				mIconDstRect.top = r.top + (int) ((viewHeight - bitmapHeight * scale) / 2);
				mIconDstRect.right = r.right;
				mIconDstRect.bottom = (int) (mIconDstRect.top + bitmapHeight * scale);
			}

			canvas.drawBitmap(mIconBitmap, null, mIconDstRect, p);
		}
	}

	@Override
	protected void drawIconTips(Canvas canvas, Rect r, Paint p) {
	}

	@Override
	protected void drawIconSelected(Canvas canvas, Rect r, Paint p) {

	}

}
