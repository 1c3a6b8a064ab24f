/*
 * Base holder that forwards ID and tip settings to its icon. The constructor leaves mIcon null, so
 * a subclass must assign it before those setters run.
 */
package com.pelvitix.util.icon;

import android.content.Context;

import com.pelvitix.util.interfaces.IDestroy;

public class IconHolder implements IDestroy {
	protected IconSeed mIcon;
	public IconHolder(Context context) {
	}

	public IconSeed getIcon() {
		return mIcon;
	}

	public void setIconID(String id) {
		mIcon.setID(id);
	}

	public void setIconTipsResource(int res) {
		mIcon.setIconTipsResource(res);
	}

	public void setIconTips(String tip) {
		mIcon.setIconTips(tip);
	}

	@Override
	public void destroy() {
		if (mIcon != null)
			mIcon.destroy();
	}

}
