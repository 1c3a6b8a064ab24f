/*
 * Base for drawable icons: drawIcon records the box size, then draws the image, the tips when they
 * are enabled and the selection mark when selected, leaving each step to a subclass. Tip text
 * comes either from a plain string or from a string resource.
 */
package com.pelvitix.util.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelvitix.util.interfaces.IDestroy;

public abstract class IconSeed implements IDestroy {
	protected Context mContext;

	protected Object mID;

	protected String mIconTips;

	protected boolean mShowTips = true;

	protected IconInvalidateListener mListener;

	/**
	 * Kept from the last non-null rectangle; a null r leaves the previous size in place.
	 */
	int mViewWidth = 0, mViewHeight = 0;

	public IconSeed(Context context) {
		mContext = context;
	}

	public void setID(Object id) {
		mID = id;
	}

	public void setIconTips(String tip) {
		mIconTips = tip;
	}

	public void setIconTipsResource(int res) {
		mIconTips = mContext.getResources().getString(res);
	}

	public void setShowTips(boolean showTips) {
		mShowTips = showTips;
	}

	public void drawIcon(Canvas canvas, Rect r, Paint p, boolean selected) {
		if (r != null){
			mViewWidth = r.right - r.left;
			mViewHeight = r.bottom - r.top;
		}
		
		// This order sets the layering: tips paint over the image, and the selection mark paints
		// over both.
		drawIconImage(canvas, r, p);
		if (mShowTips)
			drawIconTips(canvas, r, p);
		
		if(selected)
			drawIconSelected(canvas, r, p);
	}
	
	protected abstract void drawIconImage(Canvas canvas, Rect r, Paint p);
	
	protected abstract void drawIconTips(Canvas canvas, Rect r, Paint p);
	
	protected abstract void drawIconSelected(Canvas canvas, Rect r, Paint p);
	
	public abstract void loadIcon();
	
	public void setListener(IconInvalidateListener listener){
		this.mListener = listener;
	}
	
	public interface IconInvalidateListener{
		public void invalidateIcon();
	}
	
}
