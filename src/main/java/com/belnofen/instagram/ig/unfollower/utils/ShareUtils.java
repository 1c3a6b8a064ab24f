/*
 * Keeps one first-run flag in a private preferences file; isFirstRun reports true until
 * setFirstRun(false) has been committed.
 */
package com.belnofen.instagram.ig.unfollower.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {
	private Context mContext;

	public ShareUtils(Context context) {
		this.mContext = context;
	}

	public void setFirstRun(boolean isFirst) {
		SharedPreferences.Editor editor = this.mContext
				.getSharedPreferences("ewfrgeegrgr", Context.MODE_PRIVATE).edit();
		editor.putBoolean("firstRun", isFirst);
		editor.commit();
	}

	public boolean isFirstRun() {
		return this.mContext
				.getSharedPreferences("ewfrgeegrgr", Context.MODE_PRIVATE).getBoolean("firstRun",
						true);
	}
}
