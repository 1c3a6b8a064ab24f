/*
 * Screen size from the context's display metrics, in pixels, or in dp by passing the pixel value
 * through DisplayUtil.getDpFromPx.
 */
package com.pelvitix.util.display;

import android.content.Context;

/**
 * 屏幕尺寸，以像素或dp计
 */
public class ScreenUtil {
	public static int getWidthPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWidthDp(Context context) {
		return DisplayUtil.getDpFromPx(context, getWidthPx(context));
	}

	public static int getHeightDp(Context context) {
		return DisplayUtil.getDpFromPx(context, getHeightPx(context));
	}
}
